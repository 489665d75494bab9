package com.dranelia.method.ui.viewProgram.programDetails
