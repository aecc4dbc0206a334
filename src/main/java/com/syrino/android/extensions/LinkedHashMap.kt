/*
 * Changes where entries sit in an insertion-ordered map by removing them and inserting them again.
 */
package com.syrino.android.extensions

fun <K, V> LinkedHashMap<K, V>.addToBeginning(key: K, value: V) {
  // The snapshot is taken before clearing. Old entries are then put back after the new key,
  // without any earlier copy of that key.
  val oldMap = toList()

  this.remove(key)
  this.clear()
  this[key] = value
  this.putAll(oldMap.filter { it.first != key })
}

fun <K, V> LinkedHashMap<K, V>.addToEnd(key: K, value: V) {
  // The key must be removed first, because overwriting an existing key keeps its old position.
  this.remove(key)
  this[key] = value
}

/**
 * Keys are matched by equality with the given strings, so an entry whose key is not a string is
 * never kept.
 */
fun <K, V> LinkedHashMap<K, V>.clearExcept(vararg keys: String) {
  this.keys.toList().forEach { key ->
    if (keys.none { keepKey -> keepKey == key }) {
      this.remove(key)
    }
  }
}

fun <K, V> LinkedHashMap<K, V>.moveToBeginning(key: K) {
  if (containsKey(key)) {
    addToBeginning(key, get(key)!!)
  }
}

fun <K, V> LinkedHashMap<K, V>.moveToEnd(key: K) {
  if (containsKey(key)) {
    addToEnd(key, get(key)!!)
  }
}
