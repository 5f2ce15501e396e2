package selviria.ad.data

/** The app's own (Link) ad as a script's `assets` JSON describes it. */
class LinkAdEntity {
    /**
     * Every field may be null, so a view must cope with an ad that has no title, text or image.
     */
    var title: String? = null
    var desc: String? = null
    var image: String? = null
}
