/*
 * Runs a group of Animator objects as a dependency graph. Each Node wraps one animator and lists
 * Dependency links to parent nodes, with rule WITH (start when the parent starts) or AFTER (start
 * when the parent ends). Builder, reached through play and playTogether, adds nodes and WITH links
 * and marks the graph for re-sorting. start sorts the nodes so parents come first and removes
 * internal listeners left from an earlier run. It then hooks a DependencyListener onto each parent
 * for each link and the shared SetListener onto every node, and starts the nodes without
 * dependencies, either at once or after a ticker of length duration. SetListener marks nodes done
 * as they end and reports the set's end once all are done, while duplicate builds an independent
 * copy of the whole graph.
 */
package com.ui.animation;

import java.util.ArrayList;
import java.util.HashMap;

public final class AnimatorSet extends Animator {
    /**
     * Animators this set has started that have not yet ended; start and DependencyListener add to
     * it, and SetListener removes from it.
     */
    private ArrayList<Animator> playing = new ArrayList<Animator>();

    /**
     * Holds one node per animator. Builder looks here first, so an animator passed twice reuses
     * its node, and SetListener uses it to find the node of an animator that just ended.
     */
    private HashMap<Animator, Node> nodeMap = new HashMap<Animator, Node>();

    /**
     * Every node in the order it was first added; sortNodes reads from here and compares its size
     * with sortedNodes to detect cycles.
     */
    private ArrayList<Node> nodes = new ArrayList<Node>();

    /**
     * Nodes ordered so that each comes after all of its parents. sortNodes rebuilds it only when
     * needsSort is set, and SetListener scans it for its all-done check.
     */
    private ArrayList<Node> sortedNodes = new ArrayList<Node>();

    /**
     * Set by play and playTogether whenever the graph may have changed, and cleared once sortNodes
     * has rebuilt sortedNodes; duplicate sets it on the copy.
     */
    private boolean needsSort = true;

    /**
     * A single listener shared by all node animators, created on the first start and reused. start
     * removes the earlier attachment before adding it again, so each animator holds it at most
     * once per run.
     */
    private SetListener setListener = null;

    /**
     * Read by both listener classes; while it is true, start and end events neither release
     * waiting nodes nor finish the set. start resets it to false.
     */
    boolean ending = false;

    /**
     * True from start until SetListener sees every node done; an empty set with no delay sets it
     * back to false inside start.
     */
    private boolean isStarted = false;

    /**
     * The delay before the root nodes start, not the length of the set; zero or less starts them
     * synchronously inside start.
     */
    private long duration = 0L;

    /**
     * Created on each start with a positive duration; only its end callback is used here, and that
     * callback launches the root nodes.
     */
    private ValueAnimator ticker = null;

    private long seekTime = -1;

    /**
     * Graph vertex for one animator. dependencies is the lasting record of links, parents and
     * children are the working lists that sortNodes uses, and pendingDependencies is the per-run
     * copy that DependencyListener consumes.
     */
    private static class Node implements Cloneable {
        // Dependency rules: start together with the parent, or after it ends
        static final int WITH = 0;
        static final int AFTER = 1;

        public Animator animator;

        /**
         * Null for a root. addDependency creates it together with parents, so a non-null list
         * means parents is non-null too.
         */
        public ArrayList<Dependency> dependencies = null;

        /**
         * A copy of dependencies made by start. Entries are removed as each rule fires, and the
         * node starts when the list becomes empty.
         */
        public ArrayList<Dependency> pendingDependencies = null;

        /**
         * sortNodes removes entries from this list while sorting. It is rebuilt from dependencies
         * on every later start.
         */
        public ArrayList<Node> parents = null;

        /**
         * Nodes that depend on this one; sortNodes walks this list to remove this node from each
         * child's parents.
         */
        public ArrayList<Node> children = null;

        /**
         * Set by SetListener when this node's animator ends; sortNodes clears it on every start.
         */
        public boolean done = false;

        public Node(Animator animator) {
            this.animator = animator;
        }

        /**
         * super.clone copies fields shallowly, so the copy's list fields still point at this
         * node's lists, which duplicate nulls and rebuilds. The animator is copied through its own
         * copy method, so a nested AnimatorSet is duplicated in turn.
         */
        public Node copy() {
            try {
                Node node = (Node) super.clone();
                node.animator = animator.copy();
                return node;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError();
            }
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Records the link on both ends. Example: B.addDependency(new Dependency(A, WITH)) leaves
         * B.dependencies as [A WITH], B.parents as [A] and A.children as [B]; a second link from B
         * to A adds a second dependency, but parents stays [A].
         */
        public void addDependency(Dependency dependency) {
            if (dependencies == null) {
                dependencies = new ArrayList<Dependency>();
                parents = new ArrayList<Node>();
            }
            dependencies.add(dependency);
            if (!parents.contains(dependency.node)) {
                parents.add(dependency.node);
            }
            Node node = dependency.node;
            if (node.children == null) {
                node.children = new ArrayList<Node>();
            }
            node.children.add(this);
        }
    }

    private static class Dependency {
        /**
         * Either Node.WITH or Node.AFTER, compared with the DependencyListener's own rule when an
         * event fires.
         */
        public int rule;

        public Node node;

        public Dependency(Node node, int rule) {
            this.node = node;
            this.rule = rule;
        }
    }

    /**
     * A non-static inner class, so the listeners and ending fields used below belong to the
     * enclosing set; start passes that same set as owner.
     */
    private class SetListener implements AnimatorListener {
        private AnimatorSet owner;

        SetListener(AnimatorSet owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Detaches from the animator first, so a later end of the same animator is not counted
            // again, and then drops it from playing.
            animation.removeListener(this);
            playing.remove(animation);

            Node animNode = owner.nodeMap.get(animation);
            animNode.done = true;
            // While ending is true, the node is still marked done, but the set's end is not
            // reported.
            if (!ending) {
                ArrayList<Node> sortedNodes = owner.sortedNodes;
                // The set ends only when every node in sortedNodes is done. For nodes A, B and C
                // where only A and B have ended, the loop stops at C and nothing is reported.
                boolean allDone = true;
                int numSortedNodes = sortedNodes.size();
                for (int i = 0; i < numSortedNodes; ++i) {
                    if (!sortedNodes.get(i).done) {
                        allDone = false;
                        break;
                    }
                }
                if (allDone) {
                    if (listeners != null) {
                        // Listeners are called on a copy, so one that removes itself during the
                        // callback does not shift the loop.
                        ArrayList<AnimatorListener> tmpListeners =
                                (ArrayList<AnimatorListener>) listeners.clone();
                        int numListeners = tmpListeners.size();
                        for (int i = 0; i < numListeners; ++i) {
                            tmpListeners.get(i).onAnimationEnd(owner);
                        }
                    }
                    owner.isStarted = false;
                }
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    }

    /**
     * Attached to a parent's animator on behalf of one child node and one rule; each link of each
     * child gets its own instance.
     */
    private static class DependencyListener implements AnimatorListener {

        private AnimatorSet owner;

        private Node node;

        private int rule;

        public DependencyListener(AnimatorSet owner, Node node, int rule) {
            this.owner = owner;
            this.node = node;
            this.rule = rule;
        }

        /**
         * Finds the pending entry whose rule matches and whose parent animator is the one that
         * fired, removes it and detaches this listener, then starts the child once nothing is
         * pending. Example: C waits WITH on A and WITH on B, so pending is [A, B]; A starts and
         * pending becomes [B]; B starts, pending becomes empty, and C starts and joins playing.
         */
        private void checkDependency(Animator dependencyAnimation) {
            if (!owner.ending) {
                Dependency dependencyToRemove = null;
                int numDependencies = node.pendingDependencies.size();
                for (int i = 0; i < numDependencies; ++i) {
                    Dependency dependency = node.pendingDependencies.get(i);
                    if (dependency.rule == rule && dependency.node.animator == dependencyAnimation) {
                        // rule fired - remove the dependency and listener and check to
                        // see whether this node is ready to start
                        dependencyToRemove = dependency;
                        dependencyAnimation.removeListener(this);
                        break;
                    }
                }
                // When no entry matched, dependencyToRemove stays null and remove(null) leaves the
                // list unchanged.
                node.pendingDependencies.remove(dependencyToRemove);
                if (node.pendingDependencies.size() == 0) {
                    // all dependencies satisfied: start the animation
                    node.animator.start();
                    owner.playing.add(node.animator);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // AFTER links are released only by the parent's end event.
            if (rule == Node.AFTER) {
                checkDependency(animation);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // WITH links are released only by the parent's start event, so the child starts in the
            // same call chain as its parent.
            if (rule == Node.WITH) {
                checkDependency(animation);
            }
        }
    }

    /**
     * A level-by-level topological sort. Each round appends the current roots to sortedNodes and
     * removes each root from its children's parents; a child whose parents list becomes empty is a
     * root in the next round. Example: with B WITH A and C WITH B, the rounds are [A], [B] and
     * [C], so sortedNodes is A, B, C.
     */
    private void sortNodes() {
        if (needsSort) {
            sortedNodes.clear();
            ArrayList<Node> roots = new ArrayList<Node>();
            int numNodes = nodes.size();
            for (int i = 0; i < numNodes; ++i) {
                Node node = nodes.get(i);
                // Clears done so that SetListener's all-done check starts over for this run.
                node.done = false;
                if (node.dependencies != null) {
                    // An earlier sort emptied the parent lists: rebuild them before sorting again
                    for (Dependency dependency : node.dependencies) {
                        if (!node.parents.contains(dependency.node)) {
                            node.parents.add(dependency.node);
                        }
                    }
                }
                // A node counts as a root only when it has no dependency at all; its parents list
                // is not consulted.
                if (node.dependencies == null || node.dependencies.size() == 0) {
                    roots.add(node);
                }
            }
            ArrayList<Node> tmpRoots = new ArrayList<Node>();
            while (roots.size() > 0) {
                int numRoots = roots.size();
                for (int i = 0; i < numRoots; ++i) {
                    Node root = roots.get(i);
                    sortedNodes.add(root);
                    if (root.children != null) {
                        int numChildren = root.children.size();
                        for (int j = 0; j < numChildren; ++j) {
                            Node child = root.children.get(j);
                            // This removal is why parents must be rebuilt before the next sort;
                            // dependencies stays intact and is the source for that rebuild.
                            child.parents.remove(root);
                            if (child.parents.size() == 0) {
                                tmpRoots.add(child);
                            }
                        }
                    }
                }
                roots.clear();
                roots.addAll(tmpRoots);
                tmpRoots.clear();
            }
            needsSort = false;
            // Nodes on a cycle never reach zero parents, so they are never appended and
            // sortedNodes ends up shorter than nodes. Example: with A WITH B and B WITH A there
            // are no roots, sortedNodes stays empty and the exception is thrown.
            if (sortedNodes.size() != nodes.size()) {
                throw new IllegalStateException("Circular dependencies cannot exist" +
                        " in AnimatorSet");
            }
        } else {
            // Already sorted: rebuild the parent lists and reset the done flags
            int numNodes = nodes.size();
            for (int i = 0; i < numNodes; ++i) {
                Node node = nodes.get(i);
                if (node.dependencies != null && node.dependencies.size() > 0) {
                    int numDependencies = node.dependencies.size();
                    for (int j = 0; j < numDependencies; ++j) {
                        Dependency dependency = node.dependencies.get(j);
                        if (node.parents == null) {
                            node.parents = new ArrayList<Node>();
                        }
                        if (!node.parents.contains(dependency.node)) {
                            node.parents.add(dependency.node);
                        }
                    }
                }
                // Resets done, as the re-sort branch does, so that SetListener's all-done check
                // starts fresh on this run.
                node.done = false;
            }
        }
    }

    /**
     * Sets the delay before the root nodes start.
     */
    public AnimatorSet setDuration(long duration) {
        // Zero or a negative value makes start launch the root nodes synchronously; a positive
        // value runs the ticker first.
        this.duration = duration;
        return this;
    }

    /**
     * Marks the graph for re-sorting before returning a Builder on anim's node; a null anim
     * returns null instead of a Builder.
     */
    public Builder play(Animator anim) {
        if (anim != null) {
            needsSort = true;
            return new Builder(anim);
        }
        return null;
    }

    @Override
    public void start() {
        // First, sort the nodes (if necessary). This will ensure that sortedNodes
        // contains the animation nodes in the correct order.
        ending = false;
        isStarted = true;
        sortNodes();

        int numSortedNodes = sortedNodes.size();
        for (int i = 0; i < numSortedNodes; ++i) {
            Node node = sortedNodes.get(i);
            // First, clear out the old listeners
            ArrayList<AnimatorListener> oldListeners = node.animator.getListeners();
            if (oldListeners != null && oldListeners.size() > 0) {
                final ArrayList<AnimatorListener> clonedListeners = new
                        ArrayList<AnimatorListener>(oldListeners);

                // Iterate over a copy so listeners can be removed safely
                for (final AnimatorListener listener : clonedListeners) {

                    if (listener instanceof DependencyListener ||
                            listener instanceof SetListener) {
                        node.animator.removeListener(listener);
                    }
                }
            }
        }

        // nodesToStart holds the nodes without dependencies, which start first
        final ArrayList<Node> nodesToStart = new ArrayList<Node>();
        for (int i = 0; i < numSortedNodes; ++i) {
            Node node = sortedNodes.get(i);
            if (setListener == null) {
                setListener = new SetListener(this);
            }
            // Roots start without waiting. Every other node gets one DependencyListener per link,
            // added to that parent's animator.
            if (node.dependencies == null || node.dependencies.size() == 0) {
                nodesToStart.add(node);
            } else {
                int numDependencies = node.dependencies.size();
                for (int j = 0; j < numDependencies; ++j) {
                    Dependency dependency = node.dependencies.get(j);
                    dependency.node.animator.addListener(
                            new DependencyListener(this, node, dependency.rule));
                }
                // The clone is a new list holding the same Dependency objects, so checkDependency
                // can remove entries without touching dependencies, which later starts and
                // duplicate rely on.
                node.pendingDependencies = (ArrayList<Dependency>) node.dependencies.clone();
            }
            // Roots get the shared listener too, because the set's end needs every node, roots
            // included, to report its end.
            node.animator.addListener(setListener);
        }
        if (duration <= 0) {
            for (Node node : nodesToStart) {
                node.animator.start();
                playing.add(node.animator);
            }
        } else {
            // Start the root nodes once the ticker has ended
            ticker = ValueAnimator.ofFloat(0f, 1f);
            ticker.setDuration(duration);

            ticker.addListener(new AnimatorListenerAdapter() {

                boolean finished = false;


                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!finished) {
                        int numNodesToStart = nodesToStart.size();
                        for (int i = 0; i < numNodesToStart; ++i) {
                            Node node = nodesToStart.get(i);
                            node.animator.start();
                            playing.add(node.animator);
                        }

                    }

                }
            });
            ticker.start();
        }

        // The set's own listeners hear onAnimationStart after the roots have been started or the
        // ticker has been launched, on a copy of the list as elsewhere.
        if (listeners != null) {
            ArrayList<AnimatorListener> tmpListeners =
                    (ArrayList<AnimatorListener>) listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationStart(this);
            }
        }
        // With no nodes, SetListener never fires, so the set reports its end right after its
        // start.
        if (nodes.size() == 0 && duration == 0) {
            // An empty set without a delay ends immediately
            isStarted = false;
            if (listeners != null) {
                ArrayList<AnimatorListener> tmpListeners =
                        (ArrayList<AnimatorListener>) listeners.clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    tmpListeners.get(i).onAnimationEnd(this);
                }
            }
        }
    }

    /**
     * Links every item to the first one with WITH, so they all start when the first starts.
     * Example: playTogether(a, b, c) makes a the Builder's node and gives b and c each a WITH
     * dependency on a; sorting gives a, then b and c. This needs at least one item and a non-null
     * first item, since items[0] is read and play returns null for null.
     */
    public void playTogether(Animator... items) {
        if (items != null) {
            needsSort = true;
            Builder builder = play(items[0]);
            for (int i = 1; i < items.length; ++i) {
                builder.with(items[i]);
            }
        }
    }

    @Override
    public Animator copy() {
        return duplicate();
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    public AnimatorSet duplicate() {
        // super.copy clones this set field by field and gives it its own listener list; duration,
        // ticker and seekTime carry over unchanged. The state below is reset and every collection
        // is replaced, so the copy shares no collection with the original.
        AnimatorSet anim = (AnimatorSet) super.copy();
        anim.needsSort = true;
        anim.ending = false;
        anim.isStarted = false;
        anim.setListener = null;
        anim.playing = new ArrayList<Animator>();
        anim.nodeMap = new HashMap<Animator, Node>();
        anim.nodes = new ArrayList<Node>();
        anim.sortedNodes = new ArrayList<Node>();
        HashMap<Node, Node> clonesMap = new HashMap<Node, Node>();

        for (Node node : nodes) {
            // Node.copy duplicates the animator, and the new animator becomes the key in the
            // copy's nodeMap; passing an original animator to the copy's Builder therefore creates
            // a new node.
            Node nodeClone = node.copy();
            clonesMap.put(node, nodeClone);
            anim.nodes.add(nodeClone);
            anim.nodeMap.put(nodeClone.animator, nodeClone);
            // After Node.copy, these fields still point at the original's lists; nulling them lets
            // the second pass build fresh lists through addDependency.
            nodeClone.dependencies = null;
            nodeClone.pendingDependencies = null;
            nodeClone.children = null;
            nodeClone.parents = null;

            // The copied animator's list holds the same listener objects as the original,
            // including the original set's SetListener, which would report ends to the original
            // set, so those are removed. DependencyListener entries remain, but the copy's start
            // removes them before adding its own.
            ArrayList<AnimatorListener> cloneListeners = nodeClone.animator.getListeners();
            if (cloneListeners != null) {
                ArrayList<AnimatorListener> listenersToRemove = null;
                for (AnimatorListener listener : cloneListeners) {
                    if (listener instanceof SetListener) {
                        if (listenersToRemove == null) {
                            listenersToRemove = new ArrayList<AnimatorListener>();
                        }
                        listenersToRemove.add(listener);
                    }
                }
                if (listenersToRemove != null) {
                    for (AnimatorListener listener : listenersToRemove) {
                        cloneListeners.remove(listener);
                    }
                }
            }
        }

        // Now that we've cloned all of the nodes, we're ready to walk through their
        // dependencies, mapping the old dependencies to the new nodes
        for (Node node : nodes) {
            Node nodeClone = clonesMap.get(node);
            if (node.dependencies != null) {
                for (Dependency dependency : node.dependencies) {
                    // Maps the parent to its clone and keeps the rule, so the copy's links mirror
                    // the original's.
                    Node clonedDependencyNode = clonesMap.get(dependency.node);
                    Dependency cloneDependency =
                            new Dependency(clonedDependencyNode, dependency.rule);
                    nodeClone.addDependency(cloneDependency);
                }
            }
        }

        return anim;
    }

    /**
     * Adds animators to this set around one current node, which later calls to with link to.
     */
    public class Builder {

        private Node mCurrentNode;

        /**
         * An animator already in the set keeps its existing node, so it is never represented
         * twice.
         */
        Builder(Animator anim) {
            mCurrentNode = nodeMap.get(anim);
            if (mCurrentNode == null) {
                mCurrentNode = new Node(anim);
                nodeMap.put(anim, mCurrentNode);
                nodes.add(mCurrentNode);
            }
        }


        /**
         * The added animator gets a WITH dependency on the current node, so it starts when the
         * current node's animator starts. The current node never changes, so chained calls all
         * link to it.
         */
        public Builder with(Animator anim) {
            Node node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
            Dependency dependency = new Dependency(mCurrentNode, Node.WITH);
            node.addDependency(dependency);
            return this;
        }
    }
}
