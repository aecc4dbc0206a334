package tree

/**
 * One entry of a flat list tree: its value, its parent (null at the top level) and how many
 * direct children follow it in the list.
 */
class TreeNode<T>(var value: T, val parent: TreeNode<T>?) {

    var childCount: Int = 0

    override fun toString(): String = value.toString()
}
