/*
 * Declares an empty PeriodKey class nested in an empty owner class.
 */
package source

class MediaPeriodKeyOwner {
    class PeriodKey
}
