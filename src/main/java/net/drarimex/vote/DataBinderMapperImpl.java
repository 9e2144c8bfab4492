/*
 * Data binding mapper for this app module that binds nothing itself and points the framework at
 * the base adapters mapper as its only dependency.
 */
package net.drarimex.vote;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  static {
    android.util.SparseIntArray sparseIntArray = new android.util.SparseIntArray(0);
  }

  /**
   * The framework also consults the mappers returned here, so binding requests this class answers
   * with null or 0 can be served by that library's mapper.
   */
  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  // This app has no binding layouts, so it binds nothing and knows no layout or BR id.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, android.view.View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, android.view.View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
