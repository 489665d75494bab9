package unnamed

import com.google.gson.annotations.SerializedName

/** a file attached to an older-app post (views/FilesRecyclerAdapter): its title, name, size text and download URL */
data class File(
    @SerializedName("title") val title: String? = null,
    @SerializedName("filename") val filename: String? = null,
    @SerializedName("filesize") val filesize: String? = null,
    @SerializedName("fileurl") val fileurl: String? = null
)
