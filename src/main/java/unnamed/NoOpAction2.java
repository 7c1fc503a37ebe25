/*
 * Does nothing when ticked; it backs the "Please wait..." item so choosing it has no effect.
 */
package unnamed;

final class NoOpAction2
	implements Tickable
{

	NoOpAction2(GameTable callback)
	{
	}

	@Override
	public final void tick()
	{
	}
}
