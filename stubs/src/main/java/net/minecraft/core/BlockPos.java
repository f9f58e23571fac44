// Stand-in for Minecraft's BlockPos (stubs/): an immutable block position.
package net.minecraft.core;

/**
 * A record here, unlike the game's class extending Vec3i, so toString prints the form
 * BlockPos[x=0, y=1, z=0].
 */
public record BlockPos(int x, int y, int z) {

    /** getX() */
    public int m_123341_() {
        return x;
    }

    /** getY() */
    public int m_123342_() {
        return y;
    }

    /** getZ() */
    public int m_123343_() {
        return z;
    }

    /** offset(dx, dy, dz) */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /** relative(direction) */
    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    /** above() */
    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    /** above(n) */
    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    /** below() */
    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** distSqr(other) */
    public double m_123331_(BlockPos other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
