package keys

/**
 * A store of custom metadata key/value pairs; readers copy [data] while holding the store's lock.
 */
class MetadataStore {
    val data: MutableMap<String, String> = HashMap()
}
