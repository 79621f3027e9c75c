/*
 * Holds the interest-selection screen's state: category lists, selected names, and LiveData for
 * categories, errors, loading and selected names. fetchCategoryListFromServer passes
 * requestInViewModel a setup function whose callbacks write into categories, categoriesLiveData
 * and errorMessageLiveData of this same object.
 */
package com.sybenor.bucketlist.interestSelection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.Category

class InterestSelectionViewModel(application: Application) : AndroidViewModel(application){
    val app: Application = application
    val repository: Repository = Repository.getInstance(application)
    val categories: ArrayList<Category> = arrayListOf()
    val allCategories: ArrayList<Category> = arrayListOf()
    val selectedCategoryNames: ArrayList<String> = arrayListOf()

    val categoriesLiveData: MutableLiveData<ArrayList<Category>> = MutableLiveData()
    val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val selectedNamesLiveData: MutableLiveData<List<String>> = MutableLiveData()

    /**
     * These three hold the same objects as the LiveData fields above, not copies, so a value set
     * through either name reaches every observer of both.
     */
    val categoriesData: MutableLiveData<ArrayList<Category>> = categoriesLiveData
    val loadingData: MutableLiveData<Boolean> = loadingLiveData
    val selectedNamesData: MutableLiveData<List<String>> = selectedNamesLiveData

    fun fetchCategoryListFromServer() = requestInViewModel(this, FetchCategoryListFromServer(this))
}
