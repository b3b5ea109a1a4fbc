package gsonconverter;

import retrofit2.internal.EverythingIsNonNull;

/**
 * Carries Retrofit's non-null-by-default annotation.
 */
@EverythingIsNonNull
public interface NonNullMarker {}
