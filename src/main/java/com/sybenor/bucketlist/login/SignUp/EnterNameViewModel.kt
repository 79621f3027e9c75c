/*
 * Holds the Repository from Repository.getInstance(application), so EnterNameFragment can reach
 * it, for example to log out.
 */
package com.sybenor.bucketlist.login.SignUp

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.sybenor.bucketlist.base.Repository

class EnterNameViewModel(application: Application) : AndroidViewModel(application) {

    private val repository : Repository = Repository.getInstance(application)

    fun getRepository() : Repository {
        return repository
    }

}
