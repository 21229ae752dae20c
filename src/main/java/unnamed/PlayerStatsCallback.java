/*
 * On successful authentication it stores the user in AppState and publishes the rounded ELO as a
 * score; errors are ignored.
 */
package unnamed;

public final class PlayerStatsCallback implements AuthCallback
{
    @Override
    public final void onError(Exception exception)
    {
    }

    @Override
    public final void onSuccess(CurrentUser currentUser)
    {
        AppState.setCurrentUser(currentUser);
        BaseGameActivity.facebookHelper.publishScore((int)Math.round(currentUser.getElo()));
    }
}
