package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R

/**
 * The multi-tenant splash: the app's logo over a spinner while the app boots.
 */
@Composable
fun ExternalSplashComposeFragmentBody() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.default_network_icon), contentDescription = null, modifier = Modifier.size(120.dp))
            CircularProgressIndicator(Modifier.padding(top = 24.dp))
        }
    }
}

/**
 * The moment between the splash and the chooser: the logo alone, where the splash left it.
 */
@Composable
fun SplashChooserTransitionFragmentBody() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(painterResource(R.drawable.default_network_icon), contentDescription = null, modifier = Modifier.size(120.dp))
    }
}
