/*
 * Snaps a look vector to the nearest of the six Direction values by scoring each one against the
 * vector and keeping the highest score.
 */
package net.talmetro.excavate.vein;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class FacingUtil {

    private FacingUtil() {}

    /** The direction nearest the look vector. */
    public static Direction facingOf(Vec3 look) {
        Direction best = Direction.NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : Direction.values()) {
            double dot = d.m_122429_() * look.f_82479_ + d.m_122430_() * look.f_82480_ + d.m_122431_() * look.f_82481_;
            // The comparison is strict, so a tie keeps the earlier direction; a NaN component
            // fails every comparison, which leaves NORTH.
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}
