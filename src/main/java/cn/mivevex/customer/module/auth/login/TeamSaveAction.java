/*
 * Last sync step. Given the member-info response, it writes a team row with id, type, name and
 * avatar for each returned user through insertAllIfAbsent. Running as doOnNext, it passes the same
 * GroupTeamInfo on unchanged to the sync subscriber.
 */
package cn.mivevex.customer.module.auth.login;

import com.pelnevel.core.util.CollectionUtils;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.emoji.MessageFactory;
import com.melrotec.module.message.mode.GroupTeamData;
import com.melrotec.module.message.mode.GroupTeamInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

final class TeamSaveAction implements Action1 {
  private final LoginPresenter presenter;

  private TeamSaveAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(LoginPresenter presenter) {
    return new TeamSaveAction(presenter);
  }

  @Override public void call(Object object) {
    GroupTeamInfo info = (GroupTeamInfo) object;
      // A null info, a non-zero code or an empty users list writes nothing.
      if (info != null && info.code == 0) {
          if (!CollectionUtils.isEmpty(info.data.users)) {
              List<TeamInfo> teamInfos = new ArrayList<>();
              for (GroupTeamData data : info.data.users) {
                  teamInfos.add(MessageFactory.createTeamInfo(data.oId,
                          data.oType, data.name, data.avatar));
              }
              presenter.teamDao.insertAllIfAbsent(teamInfos);
          }
      }
  }
}
