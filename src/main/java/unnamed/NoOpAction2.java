package unnamed;

/**
 * Does nothing, so the please-wait centre command ignores presses.
 */
final class NoOpAction2
	implements Action
{

	NoOpAction2(GameTable callback)
	{
	}

	@Override
	public final void run()
	{
	}
}
