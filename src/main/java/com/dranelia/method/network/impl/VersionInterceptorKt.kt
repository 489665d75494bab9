package com.dranelia.method.network.impl
