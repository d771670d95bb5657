/*
 * Renders a single onboarding page: a fixed-height image band above a centred title and message.
 * The caller's modifier is applied only to the outer column, while the image, title and message
 * each fill its width. The title and message take their text styles from CruxStyles and their
 * colours from resources.
 */
package ai.cuddle.fragments

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Stateless composable: everything shown comes from its four parameters, so the same page renders
 * the same way each time it is composed.
 */
@Composable
fun PagerView(
    title: String,
    message: String,
    modifier: Modifier,
    image: ImageBitmap)
{
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Leaves 24dp above the image.
        Spacer(modifier = Modifier.padding(top=24.dp))
        // The fixed 178dp height bounds the image, so every page keeps its title at the same
        // vertical position whatever the bitmap's size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(178.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With ContentScale.Crop and full width, the bitmap is scaled to cover the row and its
            // overflow is cut off around the centre.
            Image(
                bitmap = image,
                contentDescription = "Onboarding",
                modifier = Modifier.fillMaxWidth(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                alpha = 1.0f
            )
        }
        // Leaves 24dp between the image and the title.
        Spacer(modifier = Modifier.padding(top=24.dp))
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = CruxStyles.titleLarge.copy(
                color = colorResource(
                    id = R.color.text_01
                )
            )
        )
        // The 16dp top padding separates the message from the title.
        Text(
            text = message,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            style = CruxStyles.bodyAlias.copy(
                color = colorResource(
                    id = R.color.custom_date_text_color
                )
            )
        )
    }
}
