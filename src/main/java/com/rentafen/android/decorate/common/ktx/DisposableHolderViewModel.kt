package com.rentafen.android.decorate.common.ktx

import androidx.lifecycle.ViewModel

/**
 * Empty [ViewModel] used as a host for disposables that are disposed when it is cleared
 */
internal class DisposableHolderViewModel : ViewModel()
