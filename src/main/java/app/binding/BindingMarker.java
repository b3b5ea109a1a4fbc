package app.binding;

import androidx.databinding.BindingBuildInfo;

// Marker class carrying the @BindingBuildInfo annotation.
@BindingBuildInfo
public class BindingMarker {}
