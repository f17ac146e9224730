package layout

/** Window layout info: its display features. */
class LayoutInfoHolder(val displayFeatures: List<*>)
