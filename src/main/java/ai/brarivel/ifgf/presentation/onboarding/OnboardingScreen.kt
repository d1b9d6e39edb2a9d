/*
 * Shows a three-page swipeable introduction and calls onComplete when the user finishes or skips
 * it. Image URLs come from the view model's config flow, with built-in defaults as fallback. Most
 * titles and subtitles are built from localized string resources during composition and written
 * into remembered state. A derived list of slides reads that state, so the pager, page dots and
 * buttons all render from one list. Each page's button moves the pager forward through a coroutine
 * scope until the last page, where it calls onComplete instead.
 */
package ai.brarivel.ifgf.presentation.onboarding

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.label_gereja
import ai.brarivel.ifgf.label_jemaat
import ai.brarivel.ifgf.tab_kegiatan
import ai.brarivel.ifgf.tab_renungan
import ai.brarivel.ifgf.tab_warta
import ai.brarivel.ifgf.title_ibadah
import ai.brarivel.ifgf.title_info_gereja
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

// ---------------------------------------------------------------------------
// Data
// ---------------------------------------------------------------------------

private data class OnboardingSlide(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val accentColor: Color
)

// ---------------------------------------------------------------------------
// Screen
// ---------------------------------------------------------------------------

@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel = koinViewModel(),
    onComplete: () -> Unit
) {
    /**
     * Collected as Compose state so each new config emission recomposes the screen and, through
     * the remember key below, rebuilds the slide list. Config may be null, which the URL lookups
     * handle.
     */
    val config by viewModel.config.collectAsState()

    /**
     * These start empty and are filled from resources inside the Box below. Because they are
     * snapshot state read by derivedStateOf, assigning them updates the slide list without
     * changing the remember key.
     */
    var slide1Title    by remember { mutableStateOf("") }
    var slide1Sub      by remember { mutableStateOf("") }
    var slide2Title    by remember { mutableStateOf("") }
    /**
     * Only slide 2's title is kept in state; its subtitle is a fixed literal in the slide list.
     */
    var slide3Title    by remember { mutableStateOf("") }
    var slide3Sub      by remember { mutableStateOf("") }

    /**
     * Fallback image addresses used when the config is absent or a URL field is null or empty.
     * They are plain locals recreated on each composition and read only inside the derived block.
     */
    val DEFAULT_URL_1 = "https://storage.example/storage/v1/object/public/app-assets/mobile-assets/onboarding-1-full.png"
    val DEFAULT_URL_2 = "https://storage.example/storage/v1/object/public/app-assets/mobile-assets/onboarding-2-full.png"
    val DEFAULT_URL_3 = "https://storage.example/storage/v1/object/public/app-assets/mobile-assets/onboarding-3-full.png"

    // Rebuilt when the org config changes; derivedStateOf follows the slide texts set further down.
    val slides by remember(config) { derivedStateOf {
        // takeIf turns an empty string into null, so a null config, a null field and "" all fall
        // through to the default. For example, onboarding1Url = "" yields DEFAULT_URL_1, while any
        // non-empty value is used as given.
        val url1 = config?.onboarding1Url?.takeIf { it.isNotEmpty() } ?: DEFAULT_URL_1
        val url2 = config?.onboarding2Url?.takeIf { it.isNotEmpty() } ?: DEFAULT_URL_2
        val url3 = config?.onboarding3Url?.takeIf { it.isNotEmpty() } ?: DEFAULT_URL_3
        // The list order sets the page order, and each slide carries its own accent color, which
        // is reused for its selected dot and its button.
        listOf(
            OnboardingSlide(
                title       = slide1Title,
                subtitle    = slide1Sub,
                imageUrl    = url1,
                accentColor = Color(0xFF5C1A2E)
            ),
            OnboardingSlide(
                title       = slide2Title,
                subtitle    = "Ikuti liturgi mingguan dan nikmati\nrenungan rohani untuk menemani\nperjalanan iman Anda setiap hari.",
                imageUrl    = url2,
                accentColor = Color(0xFFC8822A)
            ),
            OnboardingSlide(
                title       = slide3Title,
                subtitle    = slide3Sub,
                imageUrl    = url3,
                accentColor = Color(0xFF1A6B3C)
            )
        )
    } }
    /**
     * pageCount is a lambda, so the pager reads slides.size when it needs it. With this fixed
     * three-element list it is always 3.
     */
    val pagerState = rememberPagerState(pageCount = { slides.size })
    /**
     * This scope is tied to the composition and used by the button to run the suspending page
     * animation. It is cancelled when the screen leaves composition.
     */
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Slide texts built from localized resource strings
        val tabWarta     = stringResource(Res.string.tab_warta)
        val infoGereja   = stringResource(Res.string.title_info_gereja)
        // The state is written during composition, and the same value is written on every
        // recomposition. Since mutableStateOf compares values by equality by default, the state
        // only changes when the resolved resources differ.
        slide1Title = "$tabWarta & $infoGereja\ndalam Genggaman"
        // The lowercased forms let resource words sit mid-sentence. The slide 2 title below reuses
        // the same title_ibadah resource in its original case.
        val titleIbadah  = stringResource(Res.string.title_ibadah).lowercase()
        val labelGereja  = stringResource(Res.string.label_gereja).lowercase()
        slide1Sub = "Terima pengumuman, jadwal $titleIbadah,\ndan informasi penting $labelGereja\nsecara praktis dan tepat waktu."
        val tabRenungan  = stringResource(Res.string.tab_renungan)
        slide2Title = "$tabRenungan Harian\n& Tata ${stringResource(Res.string.title_ibadah)}"
        val labelJemaat  = stringResource(Res.string.label_jemaat)
        slide3Title = "Tetap Terhubung\ndengan $labelJemaat"
        val tabKegiatan  = stringResource(Res.string.tab_kegiatan).lowercase()
        // label_jemaat is read twice: as given for the slide 3 title and lowercased here for the
        // subtitle. The subtitle also reuses labelGereja from above.
        val labelJemaatLower = stringResource(Res.string.label_jemaat).lowercase()
        slide3Sub = "Dapatkan notifikasi $tabKegiatan $labelGereja\ndan tetap dekat dengan komunitas\n$labelJemaatLower di mana pun Anda berada."

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val slide = slides[page]

            // The image box takes whatever height is left after the text column, because of
            // weight(1f). Longer texts therefore shrink the image rather than pushing the buttons
            // down.
            Column(modifier = Modifier.fillMaxSize()) {
                // Slide image fills the space above the text block
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The URL is loaded asynchronously, and the null content description marks the
                    // image as decorative for accessibility services.
                    AsyncImage(
                        model = slide.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                }

                // Text, indicators and buttons
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Title
                    Text(
                        text = slide.title,
                        lineHeight = 30.sp,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center
                    )

                    Spacer(Modifier.height(12.dp))

                    // Subtitle
                    Text(
                        text = slide.subtitle,
                        lineHeight = 22.sp,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center
                    )

                    Spacer(Modifier.height(24.dp))

                    // Page indicators
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Draws one dot per slide. Each page draws its own row, so the highlighted
                        // dot is the one matching that page's index, not the pager's live
                        // position; once a swipe settles the two agree.
                        repeat(slides.size) { index ->
                            val isSelected = index == page
                            // The selected dot takes the slide's accent color and the others the
                            // theme outline color. The change is animated, and the label names
                            // each animation for tooling.
                            val dotColor by animateColorAsState(
                                targetValue = if (isSelected) slide.accentColor
                                              else MaterialTheme.colorScheme.outlineVariant,
                                label = "dot$index"
                            )
                            // The selected dot is also drawn larger, at 8dp instead of 6dp.
                            Box(
                                modifier = Modifier
                                    .size(if (isSelected) 8.dp else 6.dp)
                                    .clip(CircleShape)
                                    .background(dotColor)
                            )
                        }
                    }

                    Spacer(Modifier.height(24.dp))

                    // CTA button
                    Button(
                        onClick = {
                            if (page < slides.size - 1) {
                                // Launched in the remembered scope because animateScrollToPage
                                // suspends. From page 0 it scrolls to 1, and from 1 to 2.
                                scope.launch { pagerState.animateScrollToPage(page + 1) }
                            } else {
                                // Reached only on the last page, index 2 with three slides. The
                                // screen keeps no completed flag itself, so the caller's
                                // onComplete decides what happens next.
                                onComplete()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = slide.accentColor
                        )
                    ) {
                        // Uses the same last-page test as the click handler. So "Mulai Sekarang"
                        // with a check icon appears exactly where a click finishes onboarding, and
                        // "Lanjut" with an arrow appears everywhere else.
                        val isLast = page == slides.size - 1
                        Text(
                            text = if (isLast) "Mulai Sekarang" else "Lanjut",
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(Modifier.width(8.dp))
                        Icon(
                            imageVector = if (isLast) Icons.Default.CheckCircle
                                          else Icons.AutoMirrored.Filled.ArrowForward,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                    }

                    // Skip (not shown on last slide)
                    if (page < slides.size - 1) {
                        // Skip calls the same onComplete as the final button, so the caller cannot
                        // tell skipping from finishing. It is hidden on the last page, where the
                        // main button already completes.
                        TextButton(onClick = onComplete) {
                            Text(
                                text = "Lewati",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}
