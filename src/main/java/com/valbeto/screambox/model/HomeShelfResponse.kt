/*
 * Carries one home-shelf item as Gson reads it from JSON. Each @SerializedName binds a JSON key to
 * a field, and a key missing from the JSON leaves that field's initializer value in place. Callers
 * reach the same storage three ways: Java-style getX and setX functions, @JvmField fields read and
 * written directly, and the closing block of Kotlin properties with JvmName-fixed getters. Each
 * pair shares one backing field, so a value written through one path is seen through the others.
 * shelfType, shelfName and external_slider_shelf_name carry no Gson annotations and can be written
 * through their setters or fields.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Has only the implicit no-argument constructor, which runs the field initializers below before
 * Gson overwrites the fields whose keys appear in the JSON.
 */
class HomeShelfResponse {

        /**
         * The field is named customself but maps to the key custom_shelf. getCustomShelf,
         * setCustomShelf and the customShelf property all go through it, and it stays null when
         * the key is absent.
         */
        @Expose
        @SerializedName("custom_shelf")
        private var customself: CustomStyle? = null
        /**
         * A non-null Int compiles to a JVM primitive, and Gson skips JSON nulls for primitives. So
         * a missing or null duration key leaves 0, unlike the nullable Int? counters below.
         */
        @Expose
        @SerializedName("duration")
        @JvmField var duration: Int = 0

        /**
         * Starts as null rather than false. A null from getIsPlaybackAvailable therefore means the
         * key was absent or null, while the other Boolean flags below default to false.
         */
        @Expose
        @SerializedName("is_playback_available")
        private var is_playback_available: Boolean? = null

        /**
         * A nested object with no default instance, so getPromoInfo and promoInfo return null when
         * promo_info is missing.
         */
        @Expose
        @SerializedName("promo_info")
        private var promo_info: _promoInfo? = null

        /**
         * Holds the list from selected_list, which is separate from the single selected object
         * further down. It stays null, not empty, when absent, whereas sub_channel,
         * allow_subscriber_type and purchase_type start as empty lists.
         */
        @Expose
        @SerializedName("selected_list")
        private var selected_list: ArrayList<SelectedList>? = null

        @Expose
        @SerializedName("title_image")
        private var title_image: TitleImage? = null
        /**
         * Like most String fields here, this starts as an empty string rather than null. An absent
         * key keeps that value, but an explicit JSON null replaces it with null, so callers still
         * need null checks.
         */
        @Expose
        @SerializedName("id")
        private var id: String? = ""

        @Expose
        @SerializedName("uid")
        private var uid: String? = ""
        @Expose
        @SerializedName("cust")
        @JvmField var cust: String? = ""
        @Expose
        @SerializedName("item_id")
        private var item_id: String? = ""

        /**
         * derivative_parent_id has a setter, while derivative_type and derivative_message below
         * have only getters.
         */
        @Expose
        @SerializedName("derivative_parent_id")
        private var derivative_parent_id: String? = ""
        @Expose
        @SerializedName("derivative_type")
        private var derivative_type: String? = ""
        @Expose
        @SerializedName("derivative_message")
        private var derivative_message: String? = ""
        @Expose
        @SerializedName("partner_product_id")
        private var partner_product_id: String? = ""

        @Expose
        @SerializedName("title")
        @JvmField var title: String? = ""
        @Expose
        @SerializedName("type")
        @JvmField var type: String? = ""
        /**
         * A boxed Int?, so an explicit JSON null replaces the 0 default with null. Its accessors
         * use the singular name getNumSeason and setNumSeason.
         */
        @Expose
        @SerializedName("num_seasons")
        private var num_seasons: Int? = 0

        @Expose
        @SerializedName("num_episodes")
        private var num_episodes: Int? = 0

        @Expose
        @SerializedName("thumbnail_land")
        private var thumbnail_land: String? = ""
        @Expose
        @SerializedName("full_bg_hd")
        private var full_bg_hd: String? = ""
        @Expose
        @SerializedName("full_bg_micro")
        private var full_bg_micro: String? = ""
        @Expose
        @SerializedName("thumbnail")
        @JvmField var thumbnail: String? = ""
        @Expose
        @SerializedName("promo_thumbnail_port")
        private var promo_thumbnail_port: String? = ""
        @Expose
        @SerializedName("orientation")
        private var orientation: String? = ""

        @Expose
        @SerializedName("subscriber_type")
        private var subscriber_type: String? = ""

        @Expose
        @SerializedName("streamtype")
        private var streamtype: String? = ""

        @Expose
        @SerializedName("licensor")
        private var licensor: String? = ""

        @Expose
        @SerializedName("description")
        private var description: String? = ""

        @Expose
        @SerializedName("directors")
        private var directors: String? = ""

        @Expose
        @SerializedName("cast")
        private var cast: String? = ""

        @Expose
        @SerializedName("pub_year")
        private var pub_year: String? = ""

        /**
         * Kept as one string, not split into a list like sub_channel.
         */
        @Expose
        @SerializedName("genres")
        @JvmField var genres: String? = ""

        @Expose
        @SerializedName("avg_review")
        private var avg_review: Int? = 0

        @Expose
        @SerializedName("language")
        private var language: String? = ""

        @Expose
        @SerializedName("geo_country")
        private var geo_country: String? = ""

        @Expose
        @SerializedName("playback_err_msg")
        private var playback_err_msg: String? = ""

        @Expose
        @SerializedName("country_of_origin")
        private var country_of_origin: String? = ""

        @Expose
        @SerializedName("rating_code")
        private var rating_code: String? = ""
        /**
         * Declared non-null and started as an empty list. setSubChannel keeps it non-null for
         * getSubChannel and subChannel.
         */
        @Expose
        @SerializedName("sub_channel")
        private var sub_channel: ArrayList<String> = arrayListOf()

        @Expose
        @SerializedName("url")
        @JvmField var url: String? = ""

        @Expose
        @SerializedName("name")
        @JvmField var name: String? = ""

        /**
         * Uses the camelCase key parentShelfName, unlike the snake_case keys around it.
         */
        @Expose
        @SerializedName("parentShelfName")
        private var parentShelfName: String? = ""

        @Expose
        @SerializedName("pause_time")
        private var pause_time: Int? = 0
        /**
         * Starts as a new _Products instance, so an absent products key still gives getProduct and
         * product an object. setProduct accepts only a non-null value.
         */
        @Expose
        @SerializedName("products")
        private var products: _Products = _Products()

        @Expose
        @SerializedName("selected")
        @JvmField var selected: SelectedList? = SelectedList()

        /**
         * The key and field use is_rented, but the accessors are getIsRental, setIsRental and
         * isRental.
         */
        @Expose
        @SerializedName("is_rented")
        private var is_rented: Boolean? = false


        /**
         * The getter returns this same list instance, not a copy. Callers that add or remove
         * entries therefore change the model's own list, and the same holds for purchase_type.
         */
        @Expose
        @SerializedName("allow_subscriber_type")
        private var allow_subscriber_type: ArrayList<String> = arrayListOf()


        @Expose
        @SerializedName("is_favorite")
        private var is_favorite: Boolean? = false

        @Expose
        @SerializedName("is_own")
        private var is_own: Boolean? = false

        @Expose
        @SerializedName("purchase_type")
        private var purchase_type: ArrayList<String> = arrayListOf()
        @JvmField var shelfType: String = ""
        @JvmField var shelfName: String = ""

        /**
         * A private field without Gson annotations. getExternal_Slider_Shelf_Name,
         * setExternal_Slider_Shelf_Name and the external_Slider_Shelf_Name property all share it.
         */
        private var external_slider_shelf_name: String = ""

        fun getAllowSubscriberType(): ArrayList<String> {
                return allow_subscriber_type
        }

        fun getAvgReview(): Int? {
                return avg_review
        }

        fun getCast(): String? {
                return cast
        }

        fun getCountryOfOrigin(): String? {
                return country_of_origin
        }

        fun getCust(): String? {
                return cust
        }

        fun getCustomShelf(): CustomStyle? {
                return customself
        }

        fun getDerivativeMessage(): String? {
                return derivative_message
        }

        fun getDerivativeParentId(): String? {
                return derivative_parent_id
        }

        fun getDerivativeType(): String? {
                return derivative_type
        }

        fun getDescription(): String? {
                return description
        }

        fun getDirectors(): String? {
                return directors
        }

        fun getDuration(): Int {
                return duration
        }

        fun getExternal_Slider_Shelf_Name(): String {
                return external_slider_shelf_name
        }

        fun getFullBgHd(): String? {
                return full_bg_hd
        }

        fun getFullBgMicro(): String? {
                return full_bg_micro
        }

        fun getGenres(): String? {
                return genres
        }

        fun getGeoCountry(): String? {
                return geo_country
        }

        fun getId(): String? {
                return id
        }

        fun getIsFavorite(): Boolean? {
                return is_favorite
        }

        fun getIsOwn(): Boolean? {
                return is_own
        }

        fun getIsPlaybackAvailable(): Boolean? {
                return is_playback_available
        }

        fun getIsRental(): Boolean? {
                return is_rented
        }

        fun getItemId(): String? {
                return item_id
        }

        fun getLanguage(): String? {
                return language
        }

        fun getLicensor(): String? {
                return licensor
        }

        fun getName(): String? {
                return name
        }

        fun getNumEpisodes(): Int? {
                return num_episodes
        }

        fun getNumSeason(): Int? {
                return num_seasons
        }

        fun getOrientation(): String? {
                return orientation
        }

        fun getParentShelfName(): String? {
                return parentShelfName
        }

        fun getPartnerProductId(): String? {
                return partner_product_id
        }

        fun getPauseTime(): Int? {
                return pause_time
        }

        fun getPlaybackErrMsg(): String? {
                return playback_err_msg
        }

        fun getProduct(): _Products {
                return products
        }

        fun getPromoInfo(): _promoInfo? {
                return promo_info
        }

        fun getPromoThumbnailPort(): String? {
                return promo_thumbnail_port
        }

        fun getPubYear(): String? {
                return pub_year
        }

        fun getPurchaseType(): ArrayList<String> {
                return purchase_type
        }

        fun getRatingCode(): String? {
                return rating_code
        }

        fun getSelected(): SelectedList? {
                return selected
        }

        fun getSelectedList(): ArrayList<SelectedList>? {
                return selected_list
        }

        fun getShelfName(): String {
                return shelfName
        }

        fun getShelfType(): String {
                return shelfType
        }

        fun getStreamType(): String? {
                return streamtype
        }

        /**
         * Typed as a read-only List, but the object returned is the stored ArrayList. A Java
         * caller or a cast can still modify it.
         */
        fun getSubChannel(): List<String> {
                return sub_channel
        }

        fun getSubscriberType(): String? {
                return subscriber_type
        }

        fun getThumbnail(): String? {
                return thumbnail
        }

        fun getThumbnailLand(): String? {
                return thumbnail_land
        }

        fun getTitle(): String? {
                return title
        }

        fun getTitleImage(): TitleImage? {
                return title_image
        }

        fun getType(): String? {
                return type
        }

        fun getUId(): String? {
                return uid
        }

        fun getUrl(): String? {
                return url
        }

        /**
         * Stores the given list by reference, so later changes the caller makes to that list show
         * up in this model.
         */
        fun setAllowSubscriberType(allow_subscriber_type: ArrayList<String>) {
                this.allow_subscriber_type = allow_subscriber_type
        }

        fun setAvgReview(avg_review: Int?) {
                this.avg_review = avg_review
        }

        fun setCast(cast: String?) {
                this.cast = cast
        }

        fun setCountryOfOrigin(country_of_origin: String?) {
                this.country_of_origin = country_of_origin
        }

        fun setCust(cust: String?) {
                this.cust = cust
        }

        fun setCustomShelf(custom_shelf: CustomStyle?) {
                customself = custom_shelf
        }

        fun setDerivativeParentId(derivative_parent_id: String?) {
                this.derivative_parent_id = derivative_parent_id
        }

        fun setDescription(description: String?) {
                this.description = description
        }

        fun setDirectors(directors: String?) {
                this.directors = directors
        }

        fun setDuration(duration: Int) {
                this.duration = duration
        }

        fun setExternal_Slider_Shelf_Name(_external_slider_shelf_name: String) {
                external_slider_shelf_name = _external_slider_shelf_name
        }

        fun setFullBgHd(full_bg_hd: String?) {
                this.full_bg_hd = full_bg_hd
        }

        fun setFullBgMicro(full_bg_micro: String?) {
                this.full_bg_micro = full_bg_micro
        }

        fun setGenres(genres: String?) {
                this.genres = genres
        }

        fun setGeoCountry(geo_country: String?) {
                this.geo_country = geo_country
        }

        fun setId(id: String?) {
                this.id = id
        }

        fun setIsFavorite(is_favorite: Boolean?) {
                this.is_favorite = is_favorite
        }

        fun setIsOwn(is_own: Boolean?) {
                this.is_own = is_own
        }

        fun setIsPlaybackAvailable(is_playback_available: Boolean?) {
                this.is_playback_available = is_playback_available
        }

        fun setIsRental(is_rental: Boolean?) {
                is_rented = is_rental
        }

        fun setItemId(item_id: String?) {
                this.item_id = item_id
        }

        fun setLanguage(language: String?) {
                this.language = language
        }

        fun setLicensor(licensor: String?) {
                this.licensor = licensor
        }

        fun setName(name: String?) {
                this.name = name
        }

        fun setNumEpisodes(num_episodes: Int?) {
                this.num_episodes = num_episodes
        }

        fun setNumSeason(num_seasons: Int?) {
                this.num_seasons = num_seasons
        }

        fun setOrientation(orientation: String?) {
                this.orientation = orientation
        }

        fun setParentShelfName(parentShelfName: String?) {
                this.parentShelfName = parentShelfName
        }

        fun setPartnerProductId(partner_product_id: String?) {
                this.partner_product_id = partner_product_id
        }

        fun setPauseTime(pause_time: Int?) {
                this.pause_time = pause_time
        }

        fun setPlaybackErrMsg(playback_err_msg: String?) {
                this.playback_err_msg = playback_err_msg
        }

        fun setProduct(products: _Products) {
                this.products = products
        }

        fun setPromoInfo(promo_info: _promoInfo?) {
                this.promo_info = promo_info
        }

        fun setPromoThumbnailPort(promo_thumbnail_port: String?) {
                this.promo_thumbnail_port = promo_thumbnail_port
        }

        fun setPubYear(pub_year: String?) {
                this.pub_year = pub_year
        }

        fun setPurchaseType(purchase_type: ArrayList<String>) {
                this.purchase_type = purchase_type
        }

        fun setRatingCode(rating_code: String?) {
                this.rating_code = rating_code
        }

        fun setSelectedList(selected_list: ArrayList<SelectedList>?) {
                this.selected_list = selected_list
        }

        fun setShelfName(shelf_name: String) {
                shelfName = shelf_name
        }

        fun setShelfType(shelf_type: String) {
                shelfType = shelf_type
        }

        fun setStreamType(streamtype: String?) {
                this.streamtype = streamtype
        }

        /**
         * The !! turns a null argument into a NullPointerException instead of clearing the list.
         * To empty sub_channel, pass an empty list.
         */
        fun setSubChannel(sub_channel: ArrayList<String>?) {
                this.sub_channel = sub_channel!!
        }

        fun setSubscriberType(subscriber_type: String?) {
                this.subscriber_type = subscriber_type
        }

        fun setThumbnail(thumbnail: String?) {
                this.thumbnail = thumbnail
        }

        fun setThumbnailLand(thumbnail_land: String?) {
                this.thumbnail_land = thumbnail_land
        }

        fun setTitle(title: String?) {
                this.title = title
        }

        fun setTitleImage(title_image: TitleImage?) {
                this.title_image = title_image
        }

        fun setType(type: String?) {
                this.type = type
        }

        fun setUId(uid: String?) {
                this.uid = uid
        }

        fun setUrl(url: String?) {
                this.url = url
        }

        /**
         * Property-style reads for Kotlin callers. Their JVM names differ from the get functions
         * above, which keep serving Java callers. The fields marked @JvmField are read and written
         * directly in the same way; having no accessors, they don't clash with those functions.
         */
        @get:JvmName("customShelf")
        val customShelf: CustomStyle?
                get() = customself

        /**
         * derivative_message has this property and getDerivativeMessage, but no setter function or
         * settable property.
         */
        @get:JvmName("derivativeMessage")
        val derivativeMessage: String?
                get() = derivative_message

        /**
         * Assigning this property and calling setExternal_Slider_Shelf_Name write the same field.
         * For example, setting it to "a" makes getExternal_Slider_Shelf_Name return "a".
         */
        @get:JvmName("external_Slider_Shelf_Name")
        @set:JvmName("external_Slider_Shelf_Name")
        var external_Slider_Shelf_Name: String
                get() = external_slider_shelf_name
                set(value) {
                        external_slider_shelf_name = value
                }

        /**
         * Kotlin already names the getter of an is-prefixed property isOwn on the JVM. The
         * annotation states this explicitly, and the name stays distinct from getIsOwn.
         */
        @get:JvmName("isOwn")
        val isOwn: Boolean?
                get() = is_own

        @get:JvmName("isRental")
        val isRental: Boolean?
                get() = is_rented

        @get:JvmName("itemId")
        val itemId: String?
                get() = item_id

        @get:JvmName("pauseTime")
        val pauseTime: Int?
                get() = pause_time

        @get:JvmName("product")
        val product: _Products
                get() = products

        @get:JvmName("promoInfo")
        val promoInfo: _promoInfo?
                get() = promo_info

        @get:JvmName("promoThumbnailPort")
        val promoThumbnailPort: String?
                get() = promo_thumbnail_port

        @get:JvmName("pubYear")
        val pubYear: String?
                get() = pub_year

        @get:JvmName("subChannel")
        val subChannel: List<String>
                get() = sub_channel

        @get:JvmName("subscriberType")
        val subscriberType: String?
                get() = subscriber_type

        /**
         * Returns null when the title_image key is absent, since this field has no default object,
         * unlike products.
         */
        @get:JvmName("titleImage")
        val titleImage: TitleImage?
                get() = title_image
}
