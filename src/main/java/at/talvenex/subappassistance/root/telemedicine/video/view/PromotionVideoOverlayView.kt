/*
 * Draws a cover for the promotion video from three parts: the view model's overlay image filling
 * the space, a 60%-opaque black scrim, and a centered yellow circular play button. Tapping the
 * button calls playVideo on the view model. A preview builds that view model through its factory.
 */
package at.talvenex.subappassistance.root.telemedicine.video.view

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModel
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelImp

@Composable
fun PromotionVideoOverlayView(videoViewModel: TelemedicinePromotionVideoViewModel ) {
	// Crop fills the whole area and trims the overflow instead of leaving empty bands.
	Image(
		painterResource(id = videoViewModel.content.overlayImageResourceId),
		contentDescription = null,
		contentScale = ContentScale.Crop,
		modifier = Modifier.fillMaxWidth().fillMaxHeight(),
	)
	// No wrapper is declared here, so the image and this scrim are siblings in the caller's layout
	// and only overlap when the caller stacks its children.
	Box(
		modifier = Modifier
				.fillMaxWidth()
				.fillMaxHeight()
				.background(Color.Black.copy(alpha = 0.6f)),
		contentAlignment = Alignment.Center
	) {
		// Clipping before background and clickable keeps both the yellow fill and the press ripple
		// circular rather than square.
		Icon(
			imageVector = Icons.Default.PlayArrow,
			contentDescription = null,
			tint = Color.Black,
			modifier = Modifier
					.size(64.dp)
					.clip(CircleShape)
					.background(colorResource(R.color.talvenex_yellow), CircleShape)
					.clickable { videoViewModel.playVideo() },
		)
	}
}

@Preview(
	device = "spec:width=2290px,height=1080px,dpi=440",
	name = "Xperia mobile",
	showBackground = true,
	showSystemUi = false,
	uiMode = UI_MODE_NIGHT_NO
)
@Composable
fun PromotionVideoOverlayViewPreview() {
	val factory = TelemedicinePromotionVideoViewModelFactory()
	// The factory creates the Imp class, while the variable is typed as the interface the view
	// accepts.
	val vm: TelemedicinePromotionVideoViewModel = viewModel(
		modelClass = TelemedicinePromotionVideoViewModelImp::class.java,
		factory = factory
	)
	PromotionVideoOverlayView(videoViewModel = vm)
}
