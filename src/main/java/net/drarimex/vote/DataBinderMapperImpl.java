package net.drarimex.vote;

import b.l.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

  static {
    android.util.SparseIntArray sparseIntArray = new android.util.SparseIntArray(0);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency mapper added below.
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
