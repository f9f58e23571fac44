package net.talmetro.excavate.vein;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

// tree felling
public final class TreeFinder {

    private TreeFinder() {}

    /** Mod block tags extending the vanilla log and foliage classifiers. */
    public static final TagKey<Block> TREE_LOGS = TagKey.m_203882_(Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("phoenix_excavate", "tree_logs"));
    public static final TagKey<Block> TREE_FOLIAGE = TagKey.m_203882_(Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("phoenix_excavate", "tree_foliage"));
    /** Root blocks felled together with a trunk; never treated as logs. */
    public static final TagKey<Block> TREE_ROOTS = TagKey.m_203882_(Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("phoenix_excavate", "tree_roots"));

    /** Only fell log groups that touch foliage. */
    private static final boolean REQUIRE_FOLIAGE = true;

    /**
     * Only trees with a crown count toward this limit. Crownless trunks skipped after the first do
     * not count.
     */
    private static final int MAX_TREES = 24;
    // Limits for the leaf walk between trees.
    private static final int MAX_CANOPY_LEAVES = 4096;
    /**
     * Hops start at 1 for leaves touching a log, so a walk reaches at most 6 leaves out from the
     * trunk.
     */
    private static final int MAX_LEAF_HOPS = 6;

    /** Per-tree flood box, measured from the seed. */
    private static final int TREE_HORIZONTAL = 24;
    /**
     * Example: with a horizontal limit of 24 either way, a tree spans at most 49 blocks across x
     * and z. It can reach 80 above or below the seed.
     */
    private static final int TREE_VERTICAL = 80;

    public static boolean isRoot(BlockState state) {
        return state.m_204336_(TREE_ROOTS);
    }

    public static boolean isLog(BlockState state) {
        // Roots are checked first, so a block in both the root and log tags counts only as a root.
        if (isRoot(state))
            return false;
        return state.m_204336_(BlockTags.f_13106_) || state.m_60713_(Blocks.f_50182_) || state.m_204336_(TREE_LOGS);
    }

    public static boolean isFoliage(BlockState state) {
        return state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13078_)
                || state.m_60713_(Blocks.f_50181_) || state.m_60713_(Blocks.f_50180_)
                || state.m_204336_(TREE_FOLIAGE);
    }

    /**
     * The crown flag is true when any log of the tree has foliage on one of its six sides.
     */
    private record Tree(List<BlockPos> logs, List<BlockPos> roots, List<BlockPos> bases,
                        boolean crown) {}

    /**
     * Returns the block list including origin, or null to fall back to a
     * single-block break (origin is not a log, or its trunk touches no foliage).
     */
    public static List<BlockPos> find(BlockGetter level, BlockPos origin, BlockState originState,
                                      int cap, ItemStack tool, boolean respectToolTier) {
        if (!isLog(originState))
            return null;

        // A cap of zero or less still allows one block, so the result always includes origin.
        int maxBlocks = Math.max(cap, 1);
        Set<BlockPos> claimed = new HashSet<>(); // all log and root blocks across found trees
        // This stops the same log from being queued twice by separate leaf walks.
        Set<BlockPos> queuedSeeds = new HashSet<>(); // every position ever queued as a seed

        // The seed with the smallest m_123331_ value against origin is polled first.
        PriorityQueue<BlockPos> seeds = new PriorityQueue<>(
                Comparator.comparingDouble(p -> p.m_123331_(origin)));
        seeds.add(origin);
        queuedSeeds.add(origin);

        List<BlockPos> blocks = new ArrayList<>();
        blocks.add(origin);
        int treesFound = 0;

        while (!seeds.isEmpty() && blocks.size() < maxBlocks && treesFound < MAX_TREES) {
            BlockPos seed = seeds.poll();
            // A seed may have been taken by an earlier tree's flood after it was queued.
            if (claimed.contains(seed))
                continue;

            // Plus one because the seed is counted inside flood. Example: cap 10 with only origin
            // listed gives a limit of 10. Origin is skipped below, so at most 9 blocks are added
            // and the total reaches 10.
            Tree t = flood(level, seed, claimed, maxBlocks - blocks.size() + 1, tool, respectToolTier);
            if (!t.crown()) {
                // no foliage touches this trunk
                if (treesFound == 0)
                    return null; // not a tree at all - break it like a plank
                continue; // skip crownless later trunks
            }
            treesFound++;

            // sorted top-down
            List<BlockPos> members = new ArrayList<>(t.logs().size() + t.roots().size());
            for (BlockPos p : t.logs())
                if (!p.equals(origin))
                    members.add(p); // origin already in list
            members.addAll(t.roots());
            members.sort(Comparator.comparingInt(BlockPos::m_123342_).reversed());

            // When the cap cuts a tree short, the members sorted last are the ones dropped.
            for (BlockPos p : members) {
                if (blocks.size() >= maxBlocks)
                    break;
                blocks.add(p);
            }

            // Seeds found here are handled in later rounds of the loop, nearest first.
            if (blocks.size() < maxBlocks)
                linkThroughLeaves(level, t, claimed, queuedSeeds, seeds);
        }

        return blocks;
    }

    /**
     * Flood over logs and roots from {@code seed}, 26-connected, within the
     * per-tree box. Leaves are NOT walked here; links between trees through
     * foliage are found separately in {@link #linkThroughLeaves}.
     */
    private static Tree flood(BlockGetter level, BlockPos seed, Set<BlockPos> claimed, int limit,
                              ItemStack tool, boolean respectToolTier) {
        List<BlockPos> logs = new ArrayList<>();
        List<BlockPos> roots = new ArrayList<>();
        Set<BlockPos> rootSet = new HashSet<>();
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        logs.add(seed);
        // The seed is claimed before its neighbours, so no later tree can flood it again.
        claimed.add(seed);
        visited.add(seed);
        queue.add(seed);
        boolean crown = touchesFoliage(level, seed);

        // The limit counts logs and roots together. Past it, the walk goes on only until the crown is
        // found, so a trunk taller than the limit still counts as a tree.
        while (!queue.isEmpty() && (logs.size() + roots.size() < limit || !crown)) {
            BlockPos p = queue.poll();
            // Roots are only entered level or downward, and a root only leads
            // on to other roots.
            boolean fromRoot = rootSet.contains(p);

            // 3x3x3 neighborhood, so diagonal branches connect.
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0)
                            continue;
                        // This only leaves the dz loop. The remaining dx and dy passes each stop
                        // here again, and then the while condition ends the flood.
                        if (logs.size() + roots.size() >= limit && crown)
                            break;
                        BlockPos n = p.m_7918_(dx, dy, dz);
                        // A position is marked visited even when it is rejected, so it is examined
                        // at most once per flood, unless it was rejected for the block it was
                        // reached from.
                        if (!visited.add(n))
                            continue;
                        // Stay within the per-tree box around the seed.
                        if (claimed.contains(n)
                                || Math.abs(n.m_123341_() - seed.m_123341_()) > TREE_HORIZONTAL
                                || Math.abs(n.m_123343_() - seed.m_123343_()) > TREE_HORIZONTAL
                                || Math.abs(n.m_123342_() - seed.m_123342_()) > TREE_VERTICAL)
                            continue;
                        BlockState s = level.m_8055_(n);
                        boolean rootBlock = isRoot(s);
                        if (!rootBlock && !isLog(s))
                            continue;
                        // A positive dy means n lies above p.
                        if (rootBlock && dy > 0) {
                            visited.remove(n); // another neighbour may still enter it
                            continue; // roots are never entered upward
                        }
                        if (fromRoot && !rootBlock) {
                            visited.remove(n); // a trunk log may still reach it
                            continue; // root traversal only joins other roots
                        }
                        if (VeinFinder.isUnbreakable(level, n, s))
                            continue;
                        if (respectToolTier && s.m_60834_() && !tool.m_41735_(s))
                            continue;
                        // claimed is shared across trees, so blocks taken here are excluded from
                        // every later flood in the same find call.
                        claimed.add(n);
                        queue.add(n);
                        if (logs.size() + roots.size() >= limit) {
                            crown = !rootBlock && touchesFoliage(level, n); // past the limit: not taken
                            continue;
                        }
                        if (rootBlock) {
                            roots.add(n);
                            rootSet.add(n);
                        } else {
                            logs.add(n);
                            if (!crown && touchesFoliage(level, n))
                                crown = true;
                        }
                    }
        }

        // logs always holds the seed, so minY is always set from a real block.
        int minY = Integer.MAX_VALUE;
        for (BlockPos l : logs)
            minY = Math.min(minY, l.m_123342_());
        List<BlockPos> bases = new ArrayList<>();
        for (BlockPos l : logs)
            if (l.m_123342_() == minY)
                bases.add(l);
        return new Tree(logs, roots, bases, crown);
    }

    /**
     * BFS outward from {@code tree}'s logs through foliage. When it reaches
     * a log the tree did not claim, that log is queued as a seed - but only
     * if the leaf it was reached from is held directly by a log (leaf
     * distance 1), or, for foliage without a distance property, the leaf
     * sits next to this tree's logs.
     */
    private static void linkThroughLeaves(BlockGetter level, Tree tree, Set<BlockPos> claimed,
                                          Set<BlockPos> queuedSeeds, PriorityQueue<BlockPos> seeds) {
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        Deque<Integer> dists = new ArrayDeque<>();
        // The walk starts at foliage on the six faces of each log, at distance 1. It uses face
        // neighbours only, unlike the 26-neighbour flood.
        for (BlockPos log : tree.logs())
            for (Direction d : Direction.values()) {
                BlockPos n = log.m_121945_(d);
                if (isFoliage(level.m_8055_(n)) && visited.add(n)) {
                    queue.add(n);
                    dists.add(1);
                }
            }
        // The visited set caps the walk at MAX_CANOPY_LEAVES positions.
        while (!queue.isEmpty() && visited.size() < MAX_CANOPY_LEAVES) {
            BlockPos p = queue.poll();
            // dists is filled in step with queue, so each poll pairs a leaf with its hop count.
            int dist = dists.poll();
            for (Direction d : Direction.values()) {
                BlockPos n = p.m_121945_(d);
                BlockState s = level.m_8055_(n);
                if (isLog(s)) {
                    // Logs already claimed or queued are skipped. The walk never passes through
                    // logs.
                    if (claimed.contains(n) || queuedSeeds.contains(n))
                        continue;
                    // Leaves without the property count as held only at the first hop. With the
                    // property, only a value of 1 counts, whatever the hop count.
                    boolean held = dist <= 1;
                    BlockState leafState = level.m_8055_(p);
                    if (leafState.m_61138_(LeavesBlock.f_54418_))
                        held = leafState.m_61143_(LeavesBlock.f_54418_) == 1;
                    if (held && queuedSeeds.add(n))
                        seeds.add(n);
                } else if (dist < MAX_LEAF_HOPS && isFoliage(s) && visited.add(n)) {
                    queue.add(n);
                    dists.add(dist + 1);
                }
            }
        }
    }

    /** True if any of the six neighbors is foliage. */
    private static boolean touchesFoliage(BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values())
            if (isFoliage(level.m_8055_(pos.m_121945_(d))))
                return true;
        return false;
    }
}
