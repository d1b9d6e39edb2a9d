/*
 * A Compose form screen for editing the organisation's settings, driven by the state that
 * EditOrgSettingsViewModel exposes. Text fields show values from that state and send every edit
 * back through the model's change handlers. The seven image rows share one media picker: a tap
 * stores a field key and a target path, then the picker's callback hands the chosen file to
 * model.uploadImage. Bank accounts are edited and removed by their list index. Simpan calls
 * model.save, and the screen calls onBack only once state.isSuccess turns true.
 */
package ai.brarivel.ifgf.presentation.gereja

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.media.MediaPickerType
import ai.brarivel.ifgf.core.presentation.media.rememberMediaPickerLauncher
import ai.brarivel.ifgf.label_gereja
import ai.brarivel.ifgf.presentation.persembahan.BankAccount
import ai.brarivel.ifgf.tab_persembahan
import ai.brarivel.ifgf.title_edit_org
import ai.brarivel.ifgf.title_info_gereja
import ai.brarivel.ifgf.ui.atoms.SectionLabel
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun EditOrgSettingsScreen(
    model: EditOrgSettingsViewModel = koinViewModel(),
    onBack: () -> Unit = {},
) {
    // Collecting the flow as state recomposes the screen on every emission, so every field,
    // spinner and the banner below reflect the latest model state.
    val state by model.state.collectAsState()
    val scroll = rememberScrollState()

    // Track which field we're picking image for
    var pendingField by remember { mutableStateOf("") }
    // Both pending values must be set before the picker opens, because the picker callback reads
    // them only after the user has chosen a file. remember keeps them across recompositions while
    // the picker is open.
    var pendingPath by remember { mutableStateOf("") }

    // A single launcher serves every image row, and only pendingField and pendingPath tell the
    // callback which row started it. If the picker returns null, or pendingField is still blank
    // because no row was tapped, nothing is uploaded.
    val pickerLauncher = rememberMediaPickerLauncher(MediaPickerType.IMAGE) { file ->
        if (file != null && pendingField.isNotBlank()) {
            // For example, tapping the Logo row and choosing a file sends "logo",
            // "images/logo.png", the picked file's name and its raw bytes.
            model.uploadImage(pendingField, pendingPath, file.fileName, file.bytes)
        }
    }

    // Keyed on isSuccess, so the effect reruns only when that flag changes. Leaving the screen
    // happens after a successful save, not when Simpan is pressed.
    LaunchedEffect(state.isSuccess) {
        // If isSuccess is already true when the screen is first composed, the effect calls onBack
        // right away.
        if (state.isSuccess) onBack()
    }

    // The header is always drawn; below it comes either a full-size spinner or the form together
    // with the banner and the save button.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Gradient header
        Box(
            Modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(
                MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
            ))).padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Column {
                // This back row calls onBack directly and does not call save first.
                Row(Modifier.clickable(onClick = onBack), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", Modifier.size(18.dp), tint = Color.White.copy(0.7f))
                    Spacer(Modifier.width(6.dp))
                    Text(stringResource(Res.string.title_info_gereja), color = Color.White.copy(0.5f),
                        style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(10.dp))
                Text(stringResource(Res.string.title_edit_org), color = Color.White,
                    fontWeight = FontWeight.Bold, letterSpacing = (-0.3).sp, style = MaterialTheme.typography.titleLarge)
            }
        }

        // While loading, the spinner takes all remaining space, so the form, the banner and the
        // save button are all hidden.
        if (state.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            // weight(1f) gives the scrolling form only the height left over after the header,
            // banner and button. This keeps the banner and the Simpan button pinned at the bottom
            // while the fields scroll.
            Column(Modifier.weight(1f).verticalScroll(scroll).padding(horizontal = 14.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Identity
                SectionLabel("Identitas")
                // The field is controlled: it displays state.churchName, so typed text appears
                // only after the model writes the new value back into state.
                FormField("Nama ${stringResource(Res.string.label_gereja)}", state.churchName) { model.onChurchNameChange(it) }
                FormField("Sapaan Aplikasi", state.greetingText) { model.onGreetingTextChange(it) }
                FormField("Tagline", state.tagline) { model.onTaglineChange(it) }
                FormField("YouTube Channel ID", state.youtubeChannelId) { model.onYoutubeChannelIdChange(it) }

                Spacer(Modifier.height(8.dp)); SectionLabel("Kontak")
                FormField("Alamat", state.address) { model.onAddressChange(it) }
                FormField("Telepon", state.phone) { model.onPhoneChange(it) }
                FormField("Email", state.email) { model.onEmailChange(it) }
                FormField("Website", state.website) { model.onWebsiteChange(it) }
                FormField("WhatsApp", state.whatsapp) { model.onWhatsappChange(it) }

                Spacer(Modifier.height(8.dp)); SectionLabel("Gambar")
                // Hero image with upload button
                ImageUploadField(
                    label = "Hero Image (Beranda)",
                    imageUrl = state.heroImageUrl,
                    isUploading = state.uploadingField == "hero",
                    onPickImage = { pendingField = "hero"; pendingPath = "images/hero.png"; pickerLauncher.launch() },
                )
                // The key given to pendingField must be the same string that is compared with
                // uploadingField, or this row would never show its spinner.
                ImageUploadField(
                    label = "Logo",
                    imageUrl = state.logoUrl,
                    isUploading = state.uploadingField == "logo",
                    onPickImage = { pendingField = "logo"; pendingPath = "images/logo.png"; pickerLauncher.launch() },
                )
                ImageUploadField(
                    label = "Splash Image",
                    imageUrl = state.splashImageUrl,
                    isUploading = state.uploadingField == "splash",
                    onPickImage = { pendingField = "splash"; pendingPath = "images/splash.png"; pickerLauncher.launch() },
                )
                // The onboarding keys have no underscore ("onboarding1"), while their storage
                // paths do ("images/onboarding_1.png").
                ImageUploadField(
                    label = "Onboarding 1",
                    imageUrl = state.onboarding1Url,
                    isUploading = state.uploadingField == "onboarding1",
                    onPickImage = { pendingField = "onboarding1"; pendingPath = "images/onboarding_1.png"; pickerLauncher.launch() },
                )
                ImageUploadField(
                    label = "Onboarding 2",
                    imageUrl = state.onboarding2Url,
                    isUploading = state.uploadingField == "onboarding2",
                    onPickImage = { pendingField = "onboarding2"; pendingPath = "images/onboarding_2.png"; pickerLauncher.launch() },
                )
                ImageUploadField(
                    label = "Onboarding 3",
                    imageUrl = state.onboarding3Url,
                    isUploading = state.uploadingField == "onboarding3",
                    onPickImage = { pendingField = "onboarding3"; pendingPath = "images/onboarding_3.png"; pickerLauncher.launch() },
                )

                // Persembahan
                Spacer(Modifier.height(8.dp)); SectionLabel(stringResource(Res.string.tab_persembahan))
                // QRIS goes through the same shared picker and upload path as the other images,
                // under the key "qris".
                ImageUploadField(
                    label = "QRIS",
                    imageUrl = state.qrisUrl,
                    isUploading = state.uploadingField == "qris",
                    onPickImage = { pendingField = "qris"; pendingPath = "images/qris.png"; pickerLauncher.launch() },
                )
                Spacer(Modifier.height(4.dp))
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Text("Rekening Bank", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold)
                    // Adding an account is left to the model; a new card appears here once
                    // state.bankAccounts includes it.
                    TextButton(onClick = { model.addBankAccount() }) { Text("+ Tambah", fontSize = 12.sp) }
                }
                // Each card is tied to its list position i, and the change and remove callbacks
                // pass that index back to the model. BankAccountCard holds no state of its own, so
                // after a removal the later cards simply redraw with the shifted entries.
                state.bankAccounts.forEachIndexed { i, account ->
                    BankAccountCard(
                        account = account,
                        onUpdate = { model.onBankAccountChange(i, it) },
                        onRemove = { model.removeBankAccount(i) },
                    )
                }

                Spacer(Modifier.height(12.dp))
            }

            // The banner is shown only while message is non-null. It sits outside the scroll
            // area so it stays visible next to the save button.
            state.message?.let { error ->
                Surface(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp),
                    RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.errorContainer) {
                    // The message is shown in error-container colours, whatever text the model put
                    // there.
                    Text(error, Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodySmall)
                }
            }

            // The button stays disabled while a save is running and while any image upload is in
            // progress, i.e. while uploadingField is not null. This stops a save from starting
            // before an uploaded image's URL reaches state.
            Button(onClick = { model.save() }, Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                enabled = !state.isSaving && state.uploadingField == null, shape = RoundedCornerShape(12.dp)) {
                // The small spinner is placed before the label only during a save; the button is
                // disabled at the same time, so it cannot be pressed twice.
                if (state.isSaving) {
                    CircularProgressIndicator(Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                }
                Text("Simpan", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Wraps a single-line OutlinedTextField in the form's shared style. With the default blank
 * placeholder no placeholder slot is set, and no caller on this screen passes one. Every keystroke
 * goes straight to onValueChange, and what is shown is always the caller's value.
 */
@Composable
private fun FormField(label: String, value: String, placeholder: String = "", onValueChange: (String) -> Unit) {
    // The placeholder lambda is passed only for non-blank text; otherwise null leaves the field
    // without a placeholder.
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.bodyMedium,
        label = { Text(label, fontSize = 12.sp) },
        placeholder = if (placeholder.isNotBlank()) ({ Text(placeholder, fontSize = 12.sp) }) else null,
        singleLine = true, shape = RoundedCornerShape(10.dp),
        colors = OutlinedTextFieldDefaults.colors(unfocusedContainerColor = MaterialTheme.colorScheme.surface,
            unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant))
}

/**
 * Draws one image row: a 56 dp preview, a label with status text, and a pick button. The preview
 * follows a fixed order: a spinner while uploading, then the image if imageUrl is non-blank, and
 * otherwise a faded placeholder icon. The row does not open the picker itself; it only calls
 * onPickImage.
 */
@Composable
private fun ImageUploadField(
    label: String,
    imageUrl: String,
    isUploading: Boolean,
    onPickImage: () -> Unit,
) {
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Preview
            Box(Modifier.size(56.dp).clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerHigh), contentAlignment = Alignment.Center) {
                if (isUploading) {
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                } else if (imageUrl.isNotBlank()) {
                    // Crop fills the square preview without distorting the image, trimming
                    // whatever overflows.
                    AsyncImage(imageUrl, label, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
                } else {
                    Icon(Icons.Default.Image, null, tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(0.4f))
                }
            }
            // Label + status
            Column(Modifier.weight(1f)) {
                Text(label, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold)
                if (imageUrl.isNotBlank()) {
                    // takeLast keeps the end of the URL, where the file name usually is. A
                    // 60-character URL shows only its last 40 characters, while one of 40
                    // characters or fewer is shown whole; maxLines keeps it on one line.
                    Text(imageUrl.takeLast(40), style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                } else {
                    Text("Belum ada gambar", style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(0.5f))
                }
            }
            // Pick button
            FilledTonalButton(onPickImage, enabled = !isUploading, shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)) {
                Icon(Icons.Default.Upload, null, Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                // The label depends only on whether a URL exists: "Pilih" when imageUrl is blank,
                // "Ganti" when an image is already set.
                Text(if (imageUrl.isBlank()) "Pilih" else "Ganti", fontSize = 11.sp)
            }
        }
    }
}

/**
 * Edits one bank account without keeping a copy of its own. Each keystroke builds a new
 * BankAccount with account.copy, changing just the edited property, and passes the whole object to
 * onUpdate. The close icon only calls onRemove, and the parent decides what happens next.
 */
@Composable
private fun BankAccountCard(
    account: BankAccount,
    onUpdate: (BankAccount) -> Unit,
    onRemove: () -> Unit,
) {
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)) {
        Column(Modifier.padding(12.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("Rekening", color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                IconButton(onClick = onRemove, Modifier.size(24.dp)) {
                    Icon(Icons.Default.Close, "Hapus", Modifier.size(16.dp))
                }
            }
            // Each of the three fields copies from the account it was given, so the other two
            // properties keep their current values in the object sent to onUpdate.
            OutlinedTextField(account.bank, { onUpdate(account.copy(bank = it)) }, Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodySmall,
                label = { Text("Bank", fontSize = 12.sp) },
                singleLine = true, shape = RoundedCornerShape(8.dp))
            Spacer(Modifier.height(4.dp))
            OutlinedTextField(account.acct, { onUpdate(account.copy(acct = it)) }, Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodySmall,
                label = { Text("No. Rekening", fontSize = 12.sp) },
                singleLine = true, shape = RoundedCornerShape(8.dp))
            Spacer(Modifier.height(4.dp))
            OutlinedTextField(account.name, { onUpdate(account.copy(name = it)) }, Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodySmall,
                label = { Text("Atas Nama", fontSize = 12.sp) },
                singleLine = true, shape = RoundedCornerShape(8.dp))
        }
    }
}
