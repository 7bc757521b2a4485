/*
 * Hilt module that gives the singleton component one HomeApi, built from the shared RetrofitObject
 * client, so it uses that client's base URL and settings.
 */
package com.example.medisageappmvvm.di

import com.example.medisageappmvvm.data.network.HomeApi
import com.fenriren.medisageapp.connection.RetrofitObject
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideHomeApi(): HomeApi = RetrofitObject.client.create(HomeApi::class.java)
}
