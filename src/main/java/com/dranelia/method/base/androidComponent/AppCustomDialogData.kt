/*
 * Holds every setting a custom dialog needs (dismiss rules, title and message text and styling,
 * three buttons, background, shadow, and a click bundle for each button) and carries it between
 * Android components as a Parcelable. writeToParcel flattens the fields into a Parcel one at a
 * time. The CREATOR companion rebuilds an instance by reading them back in the same sequence. The
 * reads feed the constructor by position, so the write order, the read order and the constructor's
 * parameter order must all stay aligned.
 */
package com.dranelia.method.base.androidComponent

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class AppCustomDialogData(
    val id: Int = 0,
    val dismissOnTouchOutside: Boolean = true,
    val dismissOnBackPress: Boolean = true,

    @StringRes val titleResId: Int = 0,
    val title: String = "",
    @ColorRes val titleColorRes: Int = 0,
    val titleFontSize: Float = 22f,
    val titleLineHeight: Float = 32f,

    val message: String = "",
    @StringRes val messageResId: Int = 0,
    @ColorRes val messageColorRes: Int = 0,
    val messageFontSize: Float = 14f,
    val messageLineHeight: Float = 20f,

    @StringRes val positiveTextResId: Int = 0,
    val positiveBtnText: String = "",
    @ColorRes val positiveBtnTextColorRes: Int = 0,
    @ColorRes val positiveBtnBgColorRes: Int = 0,

    @StringRes val negativeTextResId: Int = 0,
    val negativeBtnText: String = "",
    @ColorRes val negativeBtnTextColorRes: Int = 0,
    @ColorRes val negativeBtnBgColorRes: Int = 0,

    @StringRes val neutralTextResId: Int = 0,
    val neutralBtnText: String = "",
    @ColorRes val neutralBtnTextColorRes: Int = 0,
    @ColorRes val neutralBtnBgColorRes: Int = 0,

    @ColorRes val bgColorRes: Int = 0,

    val shadowDp: Int = 0,

    val clickEventKey: String = "",

    val positiveClickBundle: Bundle? = null,
    val negativeClickBundle: Bundle? = null,
    val neutralClickBundle: Bundle? = null
) : Parcelable {

    /**
     * Field order here is the wire format. A new field must be written here and read in
     * createFromParcel at the same position, or every value after it is decoded from the wrong
     * bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Booleans are written as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (dismissOnTouchOutside) 1 else 0)
        parcel.writeInt(if (dismissOnBackPress) 1 else 0)
        parcel.writeInt(titleResId)
        parcel.writeString(title)
        parcel.writeInt(titleColorRes)
        parcel.writeFloat(titleFontSize)
        parcel.writeFloat(titleLineHeight)
        parcel.writeString(message)
        parcel.writeInt(messageResId)
        parcel.writeInt(messageColorRes)
        parcel.writeFloat(messageFontSize)
        parcel.writeFloat(messageLineHeight)
        parcel.writeInt(positiveTextResId)
        parcel.writeString(positiveBtnText)
        parcel.writeInt(positiveBtnTextColorRes)
        parcel.writeInt(positiveBtnBgColorRes)
        parcel.writeInt(negativeTextResId)
        parcel.writeString(negativeBtnText)
        parcel.writeInt(negativeBtnTextColorRes)
        parcel.writeInt(negativeBtnBgColorRes)
        parcel.writeInt(neutralTextResId)
        parcel.writeString(neutralBtnText)
        parcel.writeInt(neutralBtnTextColorRes)
        parcel.writeInt(neutralBtnBgColorRes)
        parcel.writeInt(bgColorRes)
        parcel.writeInt(shadowDp)
        parcel.writeString(clickEventKey)
        // writeBundle accepts null, so a click bundle that was never set comes back as null from
        // readBundle.
        parcel.writeBundle(positiveClickBundle)
        parcel.writeBundle(negativeClickBundle)
        parcel.writeBundle(neutralClickBundle)
    }

    /**
     * Returning 0 flags no special contents, such as file descriptors, for this object.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up a static field named CREATOR, and naming the companion object CREATOR makes
     * Kotlin emit that field.
     */
    companion object CREATOR : Parcelable.Creator<AppCustomDialogData> {
        /**
         * Arguments are positional and follow the constructor's declaration order. Each !! read
         * relies on writeToParcel always writing a non-null String, so a parcel with a null in
         * that slot throws. Bundles are read with this class's class loader for unmarshalling
         * their values.
         */
        override fun createFromParcel(parcel: Parcel) = AppCustomDialogData(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readBundle(AppCustomDialogData::class.java.classLoader),
            parcel.readBundle(AppCustomDialogData::class.java.classLoader),
            parcel.readBundle(AppCustomDialogData::class.java.classLoader)
        )

        /**
         * Returns a null-filled array of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<AppCustomDialogData?> = arrayOfNulls(size)
    }
}
