/*
 * Checks what the application sets up when it starts from the manifest. It is
 * MediSageApplication's instance, its PrefManager reports the server name "dev3", AppSingleton's
 * field is non-null, and serverId and the URL fields hold production values, since nothing here
 * calls TestServer.connect() to replace them.
 */
package com.fenriren.medisageapp.modules

import com.fenriren.medisageapp.common.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.fenriren.medisageapp.singleton.AppSingleton

@RunWith(RobolectricTestRunner::class)
class MediSageApplicationTest {

    @Test
    fun startsFromTheManifestWithPrefsAnalyticsAndProductionUrls() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MediSageApplication.instance)
        app as MediSageApplication
        assertEquals("dev3", app.prefManager.getServerName())
        assertNotNull(AppSingleton.cleverTap)
        assertEquals(1, MediSageApplication.serverId)
        assertEquals("https://healthportal.example/api/v3/", MediSageApplication.apiV3Url)
        assertEquals("https://healthportal.example/community", MediSageApplication.communityUrl)
        assertEquals("https://whatsapp-clinic.healthportal.example/", MediSageApplication.whatsAppClinicUrl)

        // A new PrefManager writes the same stored preferences that app.prefManager reads.
        PrefManager(app).setMemberId("42")
        assertEquals("42", app.prefManager.memberId)
    }
}
