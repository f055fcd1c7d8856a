package androidx.databinding;

/**
 * The mapper DataBindingUtil makes: it joins the mappers of the app's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.gardaren.freeup.DataBinderMapperImpl());
        addMapper(new com.rendavex.remover.DataBinderMapperImpl());
    }
}
