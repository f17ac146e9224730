// Stand-in for androidx.emoji2.text.MetadataRepo: the emoji typeface and its metadata.
package androidx.emoji2.text

import android.graphics.Typeface

class MetadataRepo(val typeface: Typeface, val metadataList: Any)
