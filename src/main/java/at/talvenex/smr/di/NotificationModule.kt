/*
 * A ready Module, unlike the networkModule lambda, holding one shared NotificationHelper.
 */
package at.talvenex.smr.di

import org.koin.dsl.module

val notificationModule = module {
  single(definition = NotificationHelperFactory)
}
