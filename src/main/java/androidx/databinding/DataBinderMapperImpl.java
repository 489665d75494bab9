package androidx.databinding;

/**
 * The data-binding compiler writes this class into the app: DataBindingUtil creates it as its mapper, and it
 * hands every layout to the app's own mapper (com.dranelia.method.DataBinderMapperImpl), which adds the
 * library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dranelia.method.DataBinderMapperImpl());
  }
}
