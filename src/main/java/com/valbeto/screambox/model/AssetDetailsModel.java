/*
 * A Gson model of one asset's details reply. Each @SerializedName field takes the JSON key it
 * names, and the getters and setters only store and return values. Most fields start as an empty
 * string, zero, false or an empty list, so a key missing from the reply keeps that default. An
 * explicit JSON null replaces the default with null. Nested objects have no default and stay null
 * when their key is absent. SeriesDetails repeats a few series-level fields for an episode.
 */
package com.valbeto.screambox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The details of one asset (movie, series or episode) as the item details reply gives them, with
 * the reply's code, result and message. Written in Java with getters and setters because callers
 * read it both as properties and through get calls. assetShelfName is not in the reply: the details
 * screen sets it to the shelf the asset was opened from.
 */
public class AssetDetailsModel {
    /**
     * Reply code: 0 for success; 1001 with result "failure" when the asset can't be shown.
     */
    @Expose
    @SerializedName("code")
    private Integer code;

    /**
     * Unlike code, which has no initializer and stays null when its key is absent, result and
     * message start as empty strings.
     */
    @Expose
    @SerializedName("result")
    private String result = "";

    @Expose
    @SerializedName("message")
    private String message = "";

    @Expose
    @SerializedName("item_id")
    private String itemId = "";

    /**
     * For an episode, the series it belongs to (also read as getSeriesItemId()).
     */
    @Expose
    @SerializedName("series_id")
    private String series_id = "";

    @Expose
    @SerializedName("title")
    private String title = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    @Expose
    @SerializedName("cust")
    private String cust = "";

    /**
     * This field keeps the key's lower-case spelling; SeriesDetails maps the same key to
     * streamType, so the two getters differ in case.
     */
    @Expose
    @SerializedName("streamtype")
    private String streamtype = "";

    /**
     * season, episode, duration, pauseTime and ratingScore are boxed Integers. An absent key keeps
     * 0, but a JSON null stores null, and unboxing that null throws NullPointerException.
     */
    @Expose
    @SerializedName("season")
    private Integer season = 0;

    @Expose
    @SerializedName("episode")
    private Integer episode = 0;

    @Expose
    @SerializedName("description")
    private String description = "";

    @Expose
    @SerializedName("directors")
    private String directors = "";

    @Expose
    @SerializedName("cast")
    private String cast = "";

    @Expose
    @SerializedName("genres")
    private String genres = "";

    /**
     * pubYear is kept as text, not as a number.
     */
    @Expose
    @SerializedName("pub_year")
    private String pubYear = "";

    @Expose
    @SerializedName("duration")
    private Integer duration = 0;

    @Expose
    @SerializedName("pause_time")
    private Integer pauseTime = 0;

    @Expose
    @SerializedName("rating_code")
    private String ratingCode = "";

    /**
     * The user's rating of the asset: 10 liked, 1 disliked, anything else not rated.
     */
    @Expose
    @SerializedName("rating_score")
    private Integer ratingScore = 0;

    @Expose
    @SerializedName("derivative_message")
    private String derivativeMessage = "";

    /**
     * Three artwork urls (thumbnail, thumbnailLand and promoThumbnailPort), each an empty string
     * when its key is absent.
     */
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail = "";

    @Expose
    @SerializedName("thumbnail_land")
    private String thumbnailLand = "";

    @Expose
    @SerializedName("promo_thumbnail_port")
    private String promoThumbnailPort = "";

    /**
     * titleImage and promoInfo have no initializer, so they are null when the reply lacks them;
     * check them before reading their members.
     */
    @Expose
    @SerializedName("title_image")
    private _TitleImage titleImage;

    @Expose
    @SerializedName("promo_info")
    private _promoInfo promoInfo;

    /**
     * Empty when the asset has no trailer.
     */
    @Expose
    @SerializedName("media_trailer_url")
    private String mediaTrailerUrl = "";

    /**
     * For a series, the episode where the user paused; null when none was paused.
     */
    @Expose
    @SerializedName("paused_episode")
    private PausedEpisode pausedEpisode;

    /**
     * For an episode, the details of its series.
     */
    @Expose
    @SerializedName("series_details")
    private SeriesDetails seriesDetails;

    /**
     * subscriberType and subChannel also appear in SeriesDetails, holding the parent series'
     * values.
     */
    @Expose
    @SerializedName("subscriber_type")
    private String subscriberType = "";

    /**
     * The lists start empty, so a missing key gives a list of size 0 rather than null; a JSON null
     * still stores null.
     */
    @Expose
    @SerializedName("sub_channel")
    private ArrayList<String> subChannel = new ArrayList<>();

    @Expose
    @SerializedName("purchase_type")
    private ArrayList<String> purchaseType = new ArrayList<>();

    /**
     * The three flags are boxed Booleans that default to false; a JSON null makes them null.
     */
    @Expose
    @SerializedName("is_rented")
    private Boolean isRented = false;

    @Expose
    @SerializedName("is_own")
    private Boolean isOwn = false;

    @Expose
    @SerializedName("is_playback_available")
    private Boolean isPlaybackAvailable = false;

    @Expose
    @SerializedName("playback_err_msg")
    private String playbackErrMsg = "";

    private String assetShelfName = "";

    /**
     * Returns null when the reply had no code, so check for null before comparing it with an int.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCust() {
        return cust;
    }

    public void setCust(String cust) {
        this.cust = cust;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getPubYear() {
        return pubYear;
    }

    public void setPubYear(String pubYear) {
        this.pubYear = pubYear;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(Integer pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getRatingCode() {
        return ratingCode;
    }

    public void setRatingCode(String ratingCode) {
        this.ratingCode = ratingCode;
    }

    /**
     * A reply without rating_score leaves 0 here, which reads as not rated.
     */
    public Integer getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(Integer ratingScore) {
        this.ratingScore = ratingScore;
    }

    public String getDerivativeMessage() {
        return derivativeMessage;
    }

    public void setDerivativeMessage(String derivativeMessage) {
        this.derivativeMessage = derivativeMessage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailLand() {
        return thumbnailLand;
    }

    public void setThumbnailLand(String thumbnailLand) {
        this.thumbnailLand = thumbnailLand;
    }

    public String getPromoThumbnailPort() {
        return promoThumbnailPort;
    }

    public void setPromoThumbnailPort(String promoThumbnailPort) {
        this.promoThumbnailPort = promoThumbnailPort;
    }

    /**
     * Null when the reply had no title_image.
     */
    public _TitleImage getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(_TitleImage titleImage) {
        this.titleImage = titleImage;
    }

    /**
     * Null when absent, like titleImage.
     */
    public _promoInfo getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(_promoInfo promoInfo) {
        this.promoInfo = promoInfo;
    }

    /**
     * An empty string means no trailer; null appears only if the reply sent a JSON null.
     */
    public String getMediaTrailerUrl() {
        return mediaTrailerUrl;
    }

    public void setMediaTrailerUrl(String mediaTrailerUrl) {
        this.mediaTrailerUrl = mediaTrailerUrl;
    }

    public PausedEpisode getPausedEpisode() {
        return pausedEpisode;
    }

    public void setPausedEpisode(PausedEpisode pausedEpisode) {
        this.pausedEpisode = pausedEpisode;
    }

    public SeriesDetails getSeriesDetails() {
        return seriesDetails;
    }

    public void setSeriesDetails(SeriesDetails seriesDetails) {
        this.seriesDetails = seriesDetails;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }

    /**
     * Returns the stored list itself, so adding to it changes this model.
     */
    public ArrayList<String> getSubChannel() {
        return subChannel;
    }

    /**
     * Stores the given list by reference, so later changes to the caller's list show here.
     */
    public void setSubChannel(ArrayList<String> subChannel) {
        this.subChannel = subChannel;
    }

    public ArrayList<String> getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(ArrayList<String> purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * Kotlin sees getIsRented as a property named isRented.
     */
    public Boolean getIsRented() {
        return isRented;
    }

    public void setIsRented(Boolean isRented) {
        this.isRented = isRented;
    }

    public Boolean getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(Boolean isOwn) {
        this.isOwn = isOwn;
    }

    /**
     * Defaults to false, so a reply without is_playback_available reads as unavailable.
     */
    public Boolean getIsPlaybackAvailable() {
        return isPlaybackAvailable;
    }

    public void setIsPlaybackAvailable(Boolean isPlaybackAvailable) {
        this.isPlaybackAvailable = isPlaybackAvailable;
    }

    public String getPlaybackErrMsg() {
        return playbackErrMsg;
    }

    public void setPlaybackErrMsg(String playbackErrMsg) {
        this.playbackErrMsg = playbackErrMsg;
    }

    public String getAssetShelfName() {
        return assetShelfName;
    }

    public void setAssetShelfName(String assetShelfName) {
        this.assetShelfName = assetShelfName;
    }

    /**
     * Reads the same series_id field as getSeries_id, so setSeries_id changes what both return.
     */
    public String getSeriesItemId() {
        return series_id;
    }

    /**
     * The parts of a series that an episode's screen takes from its series.
     */
    public static class SeriesDetails {
        /**
         * A static nested class, so it can be built without an enclosing AssetDetailsModel. Its
         * fields default the same way as the outer ones.
         */
        @Expose
        @SerializedName("item_id")
        private String itemId = "";

        @Expose
        @SerializedName("title")
        private String title = "";

        @Expose
        @SerializedName("subscriber_type")
        private String subscriberType = "";

        /**
         * The same streamtype key as the outer field, named streamType here.
         */
        @Expose
        @SerializedName("streamtype")
        private String streamType = "";

        /**
         * Starts empty, like the outer subChannel.
         */
        @Expose
        @SerializedName("sub_channel")
        private ArrayList<String> subChannel = new ArrayList<>();

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubscriberType() {
            return subscriberType;
        }

        public void setSubscriberType(String subscriberType) {
            this.subscriberType = subscriberType;
        }

        public String getStreamType() {
            return streamType;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }

        /**
         * Returns the live list, like the outer list getters.
         */
        public ArrayList<String> getSubChannel() {
            return subChannel;
        }

        public void setSubChannel(ArrayList<String> subChannel) {
            this.subChannel = subChannel;
        }
    }
}
