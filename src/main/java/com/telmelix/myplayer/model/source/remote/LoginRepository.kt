/*
 * Holds one lazily created LoginRepository with no members, and getRepository returns that same
 * instance after the first call.
 */
package com.telmelix.myplayer.model.source.remote

class LoginRepository private constructor(){
    companion object{
        private var loginRepository: LoginRepository? = null

        fun getRepository(): LoginRepository{
            return loginRepository ?: LoginRepository().also {
                loginRepository = it
            }
        }
    }

}
