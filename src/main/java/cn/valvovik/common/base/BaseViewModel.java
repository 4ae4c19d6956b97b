package cn.valvovik.common.base;

/**
 * Base of the view models (viewModel.*): their static Fetch methods enqueue a Retrofit call, read
 * the reply and register the call with the screen (addRequrst) so it is cancelled with it.
 */
public class BaseViewModel {
}
