/*
 * Frames the promotion video in a centred 16:9 box and shows an overlay on top of it while the
 * view model reports no playback. The preview builds a real view model through its factory and
 * renders this view at TV size.
 */
package at.talvenex.subappassistance.root.telemedicine.video.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModel
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelImp

@Composable
fun TelemedicinePromotionVideoView(videoViewModel: TelemedicinePromotionVideoViewModel) {
    // Height follows from width, so a 1920-wide box is 1080 tall.
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9),
        contentAlignment = Alignment.Center,
        ) {

        PromotionVideoView(videoViewModel = videoViewModel)

        // Drawn after the player in the Box, so the overlay sits above the video.
        if (!videoViewModel.state.isVideoPlaying) {
            PromotionVideoOverlayView(videoViewModel = videoViewModel)
        }

    }
}

@Preview(showSystemUi = true, device = Devices.TV_1080p)
@Composable
fun TelemedicinePromotionVideoViewPreview() {
    // The factory supplies the implementation class, which the preview then uses through the
    // interface type.
    val videoViewModel: TelemedicinePromotionVideoViewModel =
        viewModel<TelemedicinePromotionVideoViewModelImp>(factory = TelemedicinePromotionVideoViewModelFactory())

    TelemedicinePromotionVideoView(videoViewModel = videoViewModel)
}
