package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Extension on ChannelFlowOperator that passes the collector straight to g.
 */
internal suspend inline fun <T> ChannelFlowOperator<T>.collectUndispatched(collector: FlowCollector<T>) { g(collector) }
