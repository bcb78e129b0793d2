package p0

/** The Kotlin screens' name for sphinx.Hypothesis (one native hypothesis). */
typealias d_2 = sphinx.Hypothesis
