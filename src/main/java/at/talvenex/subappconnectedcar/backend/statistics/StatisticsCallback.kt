/*
 * This empty marker interface is extended by all five fetch callbacks, so register and unRegister
 * accept any of them.
 */
package at.talvenex.subappconnectedcar.backend.statistics

interface StatisticsCallback {}
