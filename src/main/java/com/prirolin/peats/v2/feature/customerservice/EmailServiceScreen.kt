/*
 * Shows the customer-service e-mail address from the view model's state and lets the user open a
 * mail app addressed to it. The route collects EmailServiceViewModel.uiState, starts loadData
 * once, and hands the state to the stateless screen along with loadData as the retry action. The
 * screen shows a top bar over one of three bodies: a loading view, an error view with retry, or
 * the content with the address and a send button. The button passes the address and the
 * composition's Context to sendEmail, which starts the mail intent or shows a toast.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen

/**
 * E-mail customer service: the support address of the service group EmailServiceViewModel loads,
 * and a button that opens the mail app on it.
 */
@Composable
internal fun EmailServiceScreenRoute(
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    viewModel: EmailServiceViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen recomposes only while it is visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The Unit key runs the load once when the route enters composition, not on each
    // recomposition; later loads come only from the retry button.
    LaunchedEffect(Unit) {
        viewModel.loadData()
    }
    EmailServiceScreen(modifier = modifier, onBack = onBackClicked, state = state, retry = viewModel::loadData)
}

@Composable
private fun EmailServiceScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    state: EmailServiceUiState,
    retry: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        PeatsTopAppBar(
            stringResource(R.string.v2_feature_customerservice_email_customer_service),
            onNavigationClick = onBack,
        )
        when (state) {
            is EmailServiceUiState.Loading -> LoadingScreen(modifier = Modifier.fillMaxSize())
            is EmailServiceUiState.Error -> ErrorLogScreen(error = state.error, modifier = Modifier.fillMaxSize(), retry = retry)
            is EmailServiceUiState.Success -> EmailServiceContent(group = state.socialGroup)
        }
    }
}

@Composable
private fun EmailServiceContent(group: ServiceGroup) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.v2_feature_customerservice_email),
            modifier = Modifier.padding(start = 20.dp, top = 50.dp, end = 20.dp),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = group.email,
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 20.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.primary,
        )
        PeatsButton(
            text = stringResource(R.string.v2_feature_customerservice_email_customer_service),
            modifier = Modifier.padding(horizontal = 20.dp),
            onClick = { sendEmail(group.email, context) },
        )
    }
}

/**
 * Opens the mail app on the address with ACTION_SENDTO; with no mail app the user gets a toast.
 */
private fun sendEmail(address: String, context: Context) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
    // Without this check startActivity would throw ActivityNotFoundException when no app handles
    // mailto; resolveActivity returns null in that case.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        Toast.makeText(
            context,
            context.getString(R.string.v2_feature_customerservice_no_email_client_found),
            Toast.LENGTH_LONG,
        ).show()
    }
}
