package com.dranelia.method.ui.settings.manageSubscription.components
