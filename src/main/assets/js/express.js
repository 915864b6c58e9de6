// Parcel tracking: takes the number after the keyword (kuaidi, 快递, express) and looks it up with
// the page request function (_rjax). The answer {"err_no":0,"result":{"no","company","state",
// "traces":[{"time","desc"}]}} becomes one bubble; tapping it shows the traces.

var EXPRESS_URL = "http://express.api.example/query?no=";

function answer(id, cb, items) {
    cb(JSON.stringify({bridgerId: id, bridgerResult: JSON.stringify(items)}));
}

function run(input, cb) {
    var id = bridgerId;
    var rest = String(input).replace(/^\s*(kuaidi|快递|express)/, "");
    var match = rest.match(/[0-9a-z]*\d[0-9a-z]*/);
    if (match === null) {
        answer(id, cb, []);
        return;
    }
    var no = match[0];
    rh._rjax({url: EXPRESS_URL + encodeURIComponent(no)}, function (success, value) {
        var items = [];
        if (success) {
            try {
                var data = JSON.parse(value.result);
                if (data.err_no === 0 && data.result) {
                    var r = data.result;
                    var lines = [];
                    var traces = r.traces || [];
                    for (var i = 0; i < traces.length; i++) {
                        lines.push(traces[i].time + " " + traces[i].desc);
                    }
                    items.push({
                        query: input,
                        tag: "express_" + no,
                        text: r.company + " " + no + ": " + r.state,
                        click: r.company + " " + no + "\n" + lines.join("\n")
                    });
                }
            } catch (e) {
            }
        }
        answer(id, cb, items);
    });
}
