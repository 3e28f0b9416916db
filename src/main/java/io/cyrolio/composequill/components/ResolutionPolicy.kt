package io.cyrolio.composequill.components

class ResolutionPolicy(
    private val fitPolicy: FitPolicy,
    private val aspectRatio: Float
) {
    enum class FitPolicy {
        FIT_WIDTH,
        FIT_HEIGHT
    }

    // Keeps the chosen side and derives the other one from the aspect ratio.
    fun apply(width: Int, height: Int): Pair<Int, Int> {
        return when (fitPolicy) {
            // Example: width 1920 with aspectRatio 16/9 gives 1920 to 1080. The height argument is
            // ignored, and toInt truncates toward zero.
            FitPolicy.FIT_WIDTH -> width to (width / aspectRatio).toInt()
            // Example: height 1080 with aspectRatio 16/9 gives 1920 to 1080. The width argument is
            // ignored.
            FitPolicy.FIT_HEIGHT -> (height * aspectRatio).toInt() to height
        }
    }
}
