/*
 * Builds the JSON body that Gson writes for one event-log entry. The outer object holds a single
 * "event" field, which nests Properties, and Properties nests a PropertiesObject. The general
 * constructor fills in the name, ids, visitor and space ids and the channel. The impressions
 * constructor fills in the card type and shown ids instead. The no-argument constructor leaves
 * event null.
 */
package com.syrino.android.app.analytics.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON body of one analytics event for the server's event log: who (visitor), what (action on
 * an object, maybe towards a target) and where (owning and context space), plus free properties.
 */
class EventLogBody() : Serializable {
  /**
   * Null only after the bare no-argument constructor; both other constructors set it.
   */
  @SerializedName("event")
  var event: Event? = null

  constructor(
    eventName: String,
    action: String,
    objectType: String,
    objectId: String? = null,
    targetType: String? = null,
    targetId: String? = null,
    visitorId: String? = null,
    owningSpaceId: Long? = null,
    contextSpaceId: Long? = null,
    spaceTagId: Long? = null,
    channel: String? = null,
  ) : this() {
    // Properties and its nested PropertiesObject are always created here, even when every space id
    // and the channel are null.
    event = Event(eventName, action, objectType, objectId, targetType, targetId, visitorId,
      Properties(owningSpaceId = owningSpaceId, contextSpaceId = contextSpaceId, spaceTagId = spaceTagId,
        propertiesObject = PropertiesObject(channel = channel)))
  }

  /**
   * An impressions event: the ids of the cards of [cardType] that were shown.
   */
  constructor(
    eventName: String,
    action: String,
    objectType: String,
    cardType: CardType,
    ids: List<*>,
    visitorId: String?,
  ) : this() {
    // The ids are copied into a new ArrayList because Properties.ids is typed ArrayList. Object,
    // target and space ids stay null, and propertiesObject keeps its default empty instance.
    event = Event(eventName, action, objectType, visitorId = visitorId,
      properties = Properties(cardType = cardType, ids = ArrayList(ids)))
  }

  class Event(
    @SerializedName("name") var name: String,
    @SerializedName("action") var action: String,
    @SerializedName("object_type") var objectType: String,
    @SerializedName("object_id") var objectId: String? = null,
    @SerializedName("target_type") var targetType: String? = null,
    @SerializedName("target_id") var targetId: String? = null,
    @SerializedName("visitor_id") var visitorId: String? = null,
    @SerializedName("properties") var properties: Properties? = null,
  ) : Serializable

  /**
   * propertiesObject defaults to a new empty PropertiesObject rather than null.
   */
  class Properties(
    @SerializedName("owning_space_id") var owningSpaceId: Long? = null,
    @SerializedName("context_space_id") var contextSpaceId: Long? = null,
    @SerializedName("space_tag_id") var spaceTagId: Long? = null,
    @SerializedName("card_type") var cardType: CardType? = null,
    @SerializedName("ids") var ids: ArrayList<Any?>? = null,
    @SerializedName("properties") var propertiesObject: PropertiesObject? = PropertiesObject(),
  ) : Serializable

  class PropertiesObject(
    @SerializedName("channel") var channel: String? = null,
  ) : Serializable

  /**
   * The SerializedName on each constant makes Gson write "advertisement" or "post" instead of the
   * constant's name.
   */
  enum class CardType {
    @SerializedName("advertisement") ADVERTISEMENT,
    @SerializedName("post") POST,
  }
}
