{"retCode":"0","data":{"barrageList":[{"value":"球迷甲 抽中 10金币"},{"value":"球迷乙 抽中 观赛券"}]}}
