/*
 * Stores a tree flattened into one list: each node is followed directly by its children, and a
 * child's position is parentIndex + 1 + childIndex. Each TreeNode records its value, its parent
 * and the count of its direct children, and the index arithmetic treats each child as a single
 * slot. Top-level inserts step back past child slots so that a new root is never placed inside a
 * subtree. Iteration copies every value in list order, children included.
 */
package com.syrino.android.models.utils

import com.syrino.android.extensions.appendWithNewLine
import timber.log.Timber
import tree.TreeNode

class ListTree<T> : Iterable<T> {

    private val nodes = ArrayList<TreeNode<T>>()

    operator fun get(index: Int): T
    {
        return nodes[index].value
    }

    fun set(index: Int, value: T) {
        nodes[index].value = value
    }

    operator fun get(parentIndex: Int, childIndex: Int): T {
        // Example: for a parent at 3, child 0 is at 4 and child 2 is at 6.
        return nodes[parentIndex + 1 + childIndex].value
    }

    operator fun set(parentIndex: Int, childIndex: Int, value: T)
    {
        nodes[parentIndex + 1 + childIndex].value = value
    }

    /**
     * Recurses into the first child, then clears the childCount slots that follow index. The node
     * at index itself stays.
     */
    fun removeSubtree(index: Int)
    {
        if (nodes[index].childCount > 0)
        {
            removeSubtree(index + 1)
        }

        nodes.subList(index + 1, index + nodes[index].childCount + 1).clear()
        nodes[index].childCount = 0
    }

    fun add(value: T): Int
    {
        val parentNode = TreeNode(value, null)
        nodes.add(parentNode)
        return size - 1
    }

    fun addChild(parentIndex: Int, value: T)
    {
        val parent = nodes[parentIndex]
        // The count goes up first, so the new child lands after the existing ones. For a parent at
        // 3 with two children, the third child goes to 3 + 3 = 6.
        parent.childCount++
        nodes.add(parentIndex + parent.childCount, TreeNode(value, parent))
    }

    fun clear()
    {
        nodes.clear()
    }

    /**
     * Keeps the parent in place and leaves it with zero children. It does nothing if the parent
     * already has none.
     */
    fun clearChildren(parentIndex: Int)
    {
        if (nodes[parentIndex].childCount > 0)
        {
            if (nodes[parentIndex + 1].childCount > 0)
            {
                clearChildren(parentIndex + 1)
            }

            nodes.subList(
                parentIndex + 1,
                parentIndex + nodes[parentIndex].childCount + 1
            ).clear()
            nodes[parentIndex].childCount = 0
        }
    }

    /**
     * For a child, walks from the first slot after its parent and skips each sibling's own
     * children, counting steps until it reaches the node. For a root, it returns the index
     * unchanged. Example: a parent at 0 has children at 1 (which itself has a child at 2) and at
     * 3. For index 3 the walk goes 1 → 3, which gives 1.
     */
    fun convertToChildIndex(index: Int): Int
    {
        return when
        {
            nodes[index].parent != null ->
            {
                var indexChildrenRoot = nodes.indexOf(nodes[index].parent) + 1
                var childIndex = 0

                while (nodes[indexChildrenRoot] != nodes[index] && indexChildrenRoot < size)
                {
                    indexChildrenRoot += nodes[indexChildrenRoot].childCount + 1
                    childIndex++
                }
                childIndex
            }
            else -> index
        }
    }

    fun getChildrenCount(parentIndex: Int): Int
    {
        return nodes[parentIndex].childCount
    }

    fun getLastChildIndex(parentIndex: Int): Int
    {
        // Returns -1 when the parent has no children.
        return getChildrenCount(parentIndex) - 1
    }

    val size: Int
        get() = nodes.size

    /**
     * An index at or past the end appends. If the index points at a child slot, the loop walks
     * back to the owning root and inserts before it. Example: with a parent at 2 and children at 3
     * and 4, insert(4, v) inserts at 2 and returns 2.
     */
    fun insert(index: Int, value: T): Int
    {
        when
        {
            index >= size -> return add(value)

            nodes[index].parent != null ->
            {
                var current = index
                while (current > 0 && nodes[current].parent != null)
                {
                    current--
                }
                nodes.add(current, TreeNode(value, null))
                return current
            }
            else ->
            {
                nodes.add(index, TreeNode(value, null))
                return index
            }
        }
    }

    fun insertChild(parentIndex: Int, childIndex: Int, value: T)
    {
        val parent = nodes[parentIndex]
        parent.childCount++
        nodes.add(parentIndex + 1 + childIndex, TreeNode(value, parent))
    }

    override fun iterator(): Iterator<T> {
        // Builds a new list of values, so later changes to the tree do not affect an iterator that
        // already exists.
        return nodes.map { it.value }.listIterator()
    }

    fun removeAt(index: Int)
    {
        when
        {
            // Children are removed first, so the node leaves together with its subtree.
            nodes[index].childCount > 0 ->
            {
                removeSubtree(index)
                nodes.removeAt(index)
            }
            else -> nodes.removeAt(index)
        }
    }

    fun removeChild(parentIndex: Int, childIndex: Int) {
        if(parentIndex < 0 || parentIndex >= nodes.size){
            Timber.e("parentIndex out of bounds, index: $parentIndex, tree size: ${nodes.size}")
            return
        }

        val parentNode = nodes[parentIndex]
        // A parent with no children is left unchanged.
        if(parentNode.childCount > 0){
            nodes.removeAt(parentIndex + 1 + childIndex)
            nodes[parentIndex].childCount--
        }
    }

    override fun toString(): String
    {
        return StringBuilder().apply {
            for(node in nodes){
                var currentNode: TreeNode<T>? = node
                var level = 0

                // Depth is the number of parent links up to a root, and each level indents by four
                // spaces.
                while(currentNode?.parent != null){
                    level++
                    currentNode = currentNode.parent
                }
                appendWithNewLine(" ".repeat(level * 4) + node)
            }
        }.toString()
    }

}
