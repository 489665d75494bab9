/*
 * Lists five file kinds, with no properties or mapping logic.
 */
package com.dranelia.method.model

enum class KIOFileType(){
    Video,
    Photo,
    Audio,
    Document,
    Other
}
