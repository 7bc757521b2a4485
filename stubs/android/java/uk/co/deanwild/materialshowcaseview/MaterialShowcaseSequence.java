// Stands in for MaterialShowcaseView's MaterialShowcaseSequence (uk.co.deanwild:materialshowcaseview)
// because that library is not served to this build. The app only declares a field of this type
// (HomeActivity.sequence) and never builds or shows a sequence, so nothing more is needed.
package uk.co.deanwild.materialshowcaseview;

/** A sequence of showcase views shown one after another over an activity. */
public class MaterialShowcaseSequence {
}
