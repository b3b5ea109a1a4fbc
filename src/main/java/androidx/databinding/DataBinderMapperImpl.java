package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil loads by name: the app module's mapper, which
 * collects those of its libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rentafen.android.decorate.DataBinderMapperImpl());
  }
}
