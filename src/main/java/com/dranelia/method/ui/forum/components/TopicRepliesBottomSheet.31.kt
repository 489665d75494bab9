package com.dranelia.method.ui.forum.components
