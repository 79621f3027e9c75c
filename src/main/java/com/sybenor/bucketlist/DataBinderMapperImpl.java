/*
 * Supplies the data-binding framework with its mapper list: a() builds a new one-element list
 * holding the base adapters library mapper, so that library's bindings are found.
 */
package com.sybenor.bucketlist;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  static {
    new SparseIntArray(0);
  }

  @Override
  public final List<DataBinderMapper> a() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(1);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return arrayList;
  }
}
